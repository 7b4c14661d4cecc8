/*
 * Stat record loaded as a text id followed by a byte count and that many ints. The level is not in
 * the stream; callers set it.
 */
package data.item;

import java.io.DataInputStream;

import engine.App;

public final class ItemStatRecord implements DataRecord {
	private int[] values;

	private int nameId;

	private byte level;

	protected ItemStatRecord(final GameData res) {
	}

	public byte getLevel() {
		return this.level;
	}

	public String getName() {
		return App.getInstance().getText(this.nameId);
	}

	public int[] getValues() {
		return this.values;
	}

	@Override
	public void dispose() {
		this.values = null;
	}

	public void setLevel(final int level) {
		// Narrowed to a byte, so 300 stores 44.
		this.level = (byte) level;
	}

	@Override
	public DataRecord load(final DataInputStream dis) throws Exception {
		this.nameId = dis.readInt();
		final byte length = dis.readByte();
		this.values = new int[length];
		for (int i = 0; i < length; ++i) {
			this.values[i] = dis.readInt();
		}
		return this;
	}
}
