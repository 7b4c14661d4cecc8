/*
 * Equipment record read after the ItemBase fields, in this order: limit, order id, flag bits,
 * rarity, range, weight, a PropertyTable, and three ItemPart arrays for composition, decomposition
 * and fusion. Property lookups go to the table.
 */
package data.item;

import java.io.DataInputStream;

import util.Ops;

public class EquipmentRecord extends ItemBase {

	private ItemPart[] decompositionParts;

	private ItemPart[] compositionParts, fusionParts;

	private PropertyTable propertyTable = new PropertyTable(true);

	private int weight, range, orderId, limit;

	private short flagBits;

	private byte rarity;

	protected EquipmentRecord(final GameData res) {
		super(res);
	}

	public int getWeight() {

		return weight;

	}

	public int getRange() {

		return range;

	}

	public boolean isNonDroppable() {

		// Negated, so this returns true when flag 4 is not reported as set in flagBits.
		return !Ops.hasFlag(this.flagBits, 4);

	}

	public boolean isSellable() {

		return Ops.hasFlag(this.flagBits, 2);

	}

	@Override
	public void dispose() {

		propertyTable.dispose();
		propertyTable = null;

		compositionParts = decompositionParts = fusionParts = null;

	}

	public ItemPart[] getDecompositionParts() {

		return this.decompositionParts;

	}

	public ItemPart[] getFusionParts() {

		return this.fusionParts;

	}

	public int getOrderId() {

		return orderId;

	}

	public int getProperty(final int id, final int scale) {

		return propertyTable.getProperty(id, scale);

	}

	public byte getRarity() {

		return rarity;

	}

	@Override
	public DataRecord load(final DataInputStream dis) throws Exception {

		super.load(dis);

		// The limit caps the countdown of a modifier made from this record; 0 means none.
		limit = dis.readInt();
		orderId = dis.readInt();

		flagBits = dis.readShort();
		rarity = dis.readByte();

		range = dis.readInt();
		weight = dis.readInt();

		propertyTable.load(dis);

		// The three part arrays follow the property table in the stream, and their order here
		// fixes the layout.
		compositionParts = ItemPart.readParts(dis);

		decompositionParts = ItemPart.readParts(dis);

		fusionParts = ItemPart.readParts(dis);

		return this;
	}

	public ItemPart[] getCompositionParts() {

		return this.compositionParts;

	}

	public boolean hasLimit() {

		// Negative limits also count as no limit, since only values above 0 pass.
		return limit > 0;

	}

	public int getLimit() {

		return limit;

	}

	public boolean hasProperty(final int id) {

		return propertyTable.hasProperty(id);

	}

}
