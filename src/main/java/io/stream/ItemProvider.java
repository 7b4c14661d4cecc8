/*
 * Source that returns a Message per call, or fails with IOException or ItemException.
 */
package io.stream;

import java.io.IOException;

import message.ItemException;
import message.Message;

public interface ItemProvider {
	 Message getItem() throws IOException, ItemException;
}
