/*
 * Equipment piece built in two steps. read stores per-property bonuses from the stream, then init
 * turns a level and a stat table into the 39 final values. createFrom repeats init with this
 * piece's bonuses and level for another table.
 */
package data.item;

import java.io.DataInputStream;

/**
 * One piece of equipment made from an EquipmentItem: its level and its 39 property values, each
 * the stat table's curve at that level plus the fixed bonus read from the item's record.
 * Format of read: byte count, then per bonus byte property id and int value.
 */
public final class EquipmentData {
	private int level;

	private int[] bonus = new int[39];

	private int[] propertyDatas = new int[39];

	/** Nothing reads the item or the template mark back, so neither is kept. */
	public EquipmentData(final EquipmentItem item, final boolean template) {
	}

	public void read(final DataInputStream dis) throws Exception {
		final byte length = dis.readByte();
		for (int i = 0; i < length; ++i) {
			final byte id = dis.readByte();
			// The id indexes the 39-slot array directly, so an id outside 0 to 38 throws
			// ArrayIndexOutOfBoundsException; a repeated id keeps the last value.
			this.bonus[id] = dis.readInt();
		}
	}

	/**
	 * Fills the property values for level from the stat table; the bonus is added when withBonus
	 * is set.
	 */
	public void init(final int level, final float[][] statTable, final boolean withBonus) {
		this.level = level;
		for (int i = 0; i < this.propertyDatas.length; ++i) {
			// statTable needs a row for each of the 39 properties. With the curve { 10, 5, 0, 0,
			// 0, 40 } at level 3 and a bonus of 4, the value is 25 + 4 = 29.
			int value = RecipeUtil.isValid(statTable[i]) ? RecipeUtil.getValue(level, statTable[i]) : 0;
			if (withBonus) {
				value += this.bonus[i];
			}
			this.propertyDatas[i] = value;
		}
	}

	/**
	 * A new piece with this one's bonus, at this one's level.
	 */
	public EquipmentData createFrom(final float[][] statTable) {
		final EquipmentData data = new EquipmentData(null, false);
		System.arraycopy(this.bonus, 0, data.bonus, 0, this.bonus.length);
		// The level is whatever the last init set on this piece, or 0 if init never ran.
		data.init(this.level, statTable, true);
		return data;
	}

	public int[] getPropertyDatas() {
		return this.propertyDatas;
	}

	public void dispose() {
		this.bonus = null;
		this.propertyDatas = null;
	}
}
