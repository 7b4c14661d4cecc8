/*
 * Part entry used in an EquipmentRecord's part lists. readParts reads a short count, then builds
 * and reads that many entries in turn.
 */
package data.item;

import java.io.DataInputStream;

/**
 * A part list entry of an EquipmentRecord; the same fields as PartEntry.
 */
public final class ItemPart extends PartEntry {

	/**
	 * A short count, then the entries.
	 */
	public static ItemPart[] readParts(final DataInputStream dis) throws Exception {
		final short length = dis.readShort();
		final ItemPart[] parts = new ItemPart[length];
		for (int i = 0; i < length; ++i) {
			parts[i] = new ItemPart();
			parts[i].read(dis);
		}
		return parts;
	}
}
