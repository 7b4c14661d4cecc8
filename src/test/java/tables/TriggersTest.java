/*
 * Writes a small triggers table and checks that Triggers.load reads it to the last byte. Item 0
 * gets script id 12 and count -1, and item 1 stays null. The draw table holds ids 7 and 8, whose
 * weights 30 and 70 give a total weight of 100.
 */
package tables;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

import trigger.Trigger;

public class TriggersTest {

	@Test
	public void loadsTheItemsAndDrawTablesAndSkipsUnknownItems() throws Exception {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(1);
		out.writeByte(3);
		out.writeShort(12);
		out.writeShort(-1);
		out.writeShort(1);
		out.writeShort(2);
		out.writeShort(7);
		out.writeShort(30);
		out.writeShort(8);
		out.writeShort(70);
		final DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));

		final Triggers triggers = new Triggers();
		triggers.load(in);

		// No bytes are left over, so load consumed exactly what was written and did not read past
		// any field or stop short of one.
		assertEquals(0, in.available());
		assertEquals(12, triggers.getItem((short) 0).getScriptId());
		assertEquals(-1, triggers.getItem((short) 0).getCount());
		assertNull(triggers.getItem((short) 1));
		final Trigger table = triggers.getTrigger((short) 0);
		// The ids come back in the order written, each without its weight.
		assertArrayEquals(new short[] { 7, 8 }, table.getIds());
		assertEquals(100, table.getTotalWeight());
	}
}
