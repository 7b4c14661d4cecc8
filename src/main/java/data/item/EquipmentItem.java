/*
 * Equipment item record. After the GameItem fields it reads a type byte, a level limit, a score, a
 * 39 by 6 float stat table and the stream data of a base EquipmentData, then initialises that base
 * with the table. create derives new EquipmentData from the base and the table. The list holds
 * EquipmentData instances that this item disposes when they are removed or cleared, and again in
 * dispose along with the base.
 */
package data.item;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

public final class EquipmentItem extends GameItem {

	private short limitLevel;

	public List<EquipmentData> equipmentList = new ArrayList<EquipmentData>();

	private int score;

	/**
	 * Filled row by row in load: 39 rows of 6 floats, 234 values in stream order.
	 */
	private float[][] statTable = new float[39][6];

	private byte type;

	private EquipmentData equipmentData = new EquipmentData(this, false);

	protected EquipmentItem(final GameData res) {

		super(res);

	}

	public void removeEquipment(final EquipmentData equipment) {

		// The argument is disposed even when it was not in the list.
		equipmentList.remove(equipment);

		equipment.dispose();

	}

	public EquipmentData create() {

		return equipmentData.createFrom(statTable);

	}

	@Override
	public void dispose() {

		super.dispose();

		statTable = null;

		equipmentData.dispose();
		equipmentData = null;

		for (final EquipmentData equipment : equipmentList) {
			equipment.dispose();
		}
		equipmentList.clear();
		equipmentList = null;
	}

	public void clearEquipment() {

		for (final EquipmentData equipment : equipmentList) {

			equipment.dispose();

		}

		equipmentList.clear();

	}

	public EquipmentData getEquipmentData() {

		return equipmentData;

	}

	public short getLimitLevel() {

		return limitLevel;

	}

	public int[] getPropertyDatas() {

		return equipmentData.getPropertyDatas();

	}

	public int getScore() {

		return score;

	}

	public byte getType() {

		return type;

	}

	public float[][] getStatTable() {

		return statTable;

	}

	@Override
	public DataRecord load(final DataInputStream dis) throws Exception {

		super.load(dis);

		type = dis.readByte();
		limitLevel = dis.readShort();
		score = dis.readInt();

		packKey(type, this.getId(), 0);

		for (int i = 0; i < statTable.length; i++) {

			for (int j = 0; j < statTable[i].length; j++) {

				statTable[i][j] = dis.readFloat();

			}

		}

		equipmentData.read(dis);

		// Runs after the base has read its stream data and after the stat table is filled, so init
		// receives the loaded table.
		equipmentData.init(0, statTable, true);

		return this;

	}

	public boolean addEquipment(final EquipmentData equipment) {

		// An entry already in the list (by equals) is rejected with false; otherwise the list's
		// add result is returned.
		if (!equipmentList.contains(equipment)) {

			return equipmentList.add(equipment);

		}

		return false;

	}

	/**
	 * Packs type from bit 28 upward, itemId from bit 16 and tier in the low bits; type 1, id 5 and
	 * tier 0 give 0x10050000.
	 */
	private static int packKey(final int type, final int itemId, final int tier) {

		return (type << 28) | (itemId << 16) | tier;

	}

	@Override
	public byte getItemType() {

		return 0;

	}

}
