/*
 * Item-visual record: load builds one Slot per stream slot, each holding its value and a
 * TileLayerRecord that reads its two layers right after the value. The getters index the slots
 * directly and return the layers' primary and secondary lists.
 */
package data.item;

import java.io.DataInputStream;

/**
 * The visuals of an item's effects, by slot (0 and 1: damage and heal, 6 and 7: their second
 * kind): a value (the animation to show) and two id lists in the TileLayerRecord format. Format:
 * byte slot count, then per slot short value and the two layers.
 */
public final class ItemRecord implements DataRecord {
	private Slot[] slots;

	protected ItemRecord(final GameData res) {
	}

	public Slot getSlot(final int index) {
		// An index at or beyond the slot count read by load throws ArrayIndexOutOfBoundsException.
		return this.slots[index];
	}

	public short[] getSlotIds(final int index) {
		return this.slots[index].layers.getPrimaryLayer();
	}

	public short[] getSlotExtras(final int index) {
		return this.slots[index].layers.getSecondaryLayer();
	}

	@Override
	public DataRecord load(final DataInputStream dis) throws Exception {
		// The count is a signed byte, so there are at most 127 slots; a negative count throws
		// NegativeArraySizeException.
		final byte length = dis.readByte();
		this.slots = new Slot[length];
		for (int i = 0; i < length; ++i) {
			this.slots[i] = new Slot();
			this.slots[i].value = dis.readShort();
			this.slots[i].layers = new TileLayerRecord(null);
			this.slots[i].layers.load(dis);
		}
		return this;
	}

	@Override
	public void dispose() {
		for (int i = 0; i < this.slots.length; ++i) {
			this.slots[i].layers.dispose();
		}
		this.slots = null;
	}

	public static final class Slot {
		private short value;

		private TileLayerRecord layers;

		public short getValue() {
			return this.value;
		}
	}
}
