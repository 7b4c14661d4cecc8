/*
 * Read side of the stream layer: raw bytes, codec-decoded values, availability checks and the
 * attached game context.
 */
package io.stream;

import java.io.IOException;

import codec.Codec;

public interface DataReader {
	 boolean isAvailable(int size) throws IOException;
	 GameHandle getContext();
	 int readValue(Codec codec) throws IOException;
	 int read() throws IOException;
	 int read(byte[] buffer, int offset, int length) throws IOException;
}
