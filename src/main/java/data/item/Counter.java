/*
 * Counter record read from the game-data asset. load sets both the start value and the live value,
 * setValue changes only the live one, and reset copies the start value back.
 */
package data.item;

import java.io.DataInputStream;

/**
 * A game counter: a byte type (it says when the engine resets it) and an int start value.
 */
public final class Counter implements DataRecord {
	private byte type;

	private int initialValue, value;

	/**
	 * The add-in argument is not kept.
	 */
	protected Counter(final GameData res) {
	}

	public byte getType() {
		return this.type;
	}

	public int getValue() {
		return this.value;
	}

	public void setValue(final int value) {
		this.value = value;
	}

	/**
	 * Back to the start value read in load.
	 */
	public void reset() {
		this.value = this.initialValue;
	}

	@Override
	public DataRecord load(final DataInputStream dis) throws Exception {
		this.type = dis.readByte();
		this.initialValue = dis.readInt();
		this.value = this.initialValue;
		return this;
	}

	@Override
	public void dispose() {
	}
}
