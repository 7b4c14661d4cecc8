/*
 * Record holding two short arrays. Each is read as a byte count followed by that many shorts,
 * primary layer first.
 */
package data.item;

import java.io.DataInputStream;

public final class TileLayerRecord implements DataRecord {
	private short[] primaryLayer;

	private short[] secondaryLayer;

	protected TileLayerRecord(final GameData res) {
	}

	public short[] getPrimaryLayer() {
		return this.primaryLayer;
	}

	public short[] getSecondaryLayer() {
		return this.secondaryLayer;
	}

	@Override
	public void dispose() {
		this.primaryLayer = null;
		this.secondaryLayer = null;
	}

	@Override
	public DataRecord load(final DataInputStream dis) throws Exception {
		// A byte count limits each layer to 127 entries, and a negative count throws
		// NegativeArraySizeException.
		byte len = dis.readByte();
		this.primaryLayer = new short[len];
		for (int i = 0; i < len; ++i) {
			this.primaryLayer[i] = dis.readShort();
		}

		len = dis.readByte();
		this.secondaryLayer = new short[len];
		for (int i = 0; i < len; ++i) {
			this.secondaryLayer[i] = dis.readShort();
		}

		return this;
	}
}
