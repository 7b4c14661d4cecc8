/*
 * Write side of the stream layer: raw bytes, single values, strings, codec-encoded values,
 * flushing and the attached game context.
 */
package io.stream;

import java.io.IOException;

import codec.Codec;

public interface DataWriter {
	 void writeValue(Codec codec) throws IOException;
	 void write(byte[] buffer, int offset, int length) throws IOException;
	 void writeString(String value) throws IOException;
	 void flush() throws IOException;
	 void write(int value) throws IOException;
	 GameHandle getContext();
}
