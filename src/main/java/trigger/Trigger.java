/*
 * Reads one weighted table of entry ids from a stream and sums the weights while reading, so
 * getTotalWeight needs no pass over the table.
 */
package trigger;

import java.io.DataInputStream;

import data.item.DataRecord;

/**
 * A draw table of the trigger tables (GameObject.drawTable): entry ids with their weights.
 * Format: short count, then per entry short id and short weight.
 */
public final class Trigger implements DataRecord {
	private short[] ids, weights;

	private int totalWeight;

	public short[] getIds() {
		return this.ids;
	}

	public short[] getWeights() {
		return this.weights;
	}

	public int getTotalWeight() {
		return this.totalWeight;
	}

	@Override
	public DataRecord load(final DataInputStream dis) throws Exception {
		final short length = dis.readShort();
		this.ids = new short[length];
		this.weights = new short[length];
		// Reset before summing, so loading twice does not add to the old total; weights 1 and 3
		// give 4.
		this.totalWeight = 0;
		for (int i = 0; i < length; ++i) {
			this.ids[i] = dis.readShort();
			this.weights[i] = dis.readShort();
			// Short weights summed into an int cannot overflow for any short count of entries.
			this.totalWeight += this.weights[i];
		}
		return this;
	}

	@Override
	public void dispose() {
		this.ids = null;
		this.weights = null;
	}
}
