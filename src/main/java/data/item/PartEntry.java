/*
 * Material entry read as an int key and a short count. For example, category 2 with id 5 gives the
 * key (2 << 16) | 5 = 131077.
 */
package data.item;

import java.io.DataInputStream;

/**
 * One material of a composition or decomposition: an item key (category in the high 16 bits, id
 * in the low 16, as in GameItem's compose ids) and a count. Format: int key, short count.
 */
public class PartEntry {
	private int key;

	private short count;

	public PartEntry() {
	}

	public int getKey() {
		return this.key;
	}

	public short getCount() {
		return this.count;
	}

	public void read(final DataInputStream dis) throws Exception {
		this.key = dis.readInt();
		this.count = dis.readShort();
	}

	public void dispose() {
	}
}
