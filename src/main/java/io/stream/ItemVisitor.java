/*
 * Callback that receives Message items and may fail with IOException or ItemException.
 */
package io.stream;

import java.io.IOException;

import message.ItemException;
import message.Message;

public interface ItemVisitor {
	 void visit(Message item) throws IOException, ItemException;
}
