/*
 * Skill record that reads its own header and effects, then hands the rest of the stream to
 * PropertyTable, which is built with relative flags on.
 */
package data.item;

import java.io.DataInputStream;

/**
 * A skill: whether casts stack and up to what count, its default cast flags, its effects and its
 * properties per level (relative ones are shares of the caster's value). Format: boolean
 * stackable, short max count, short default flags, byte effect count and the effects, then the
 * property table.
 */
public final class SkillRecord extends PropertyTable {
	private SkillEffect[] effects;

	private boolean stackable;

	private short maxCount, defaultFlags;

	protected SkillRecord(final GameData res) {
		// true makes the property table read a relative flag before each curve.
		super(true);
	}

	public SkillEffect[] getEffects() {
		return this.effects;
	}

	public boolean isStackable() {
		return this.stackable;
	}

	public short getMaxCount() {
		return this.maxCount;
	}

	public short getDefaultFlags() {
		return this.defaultFlags;
	}

	@Override
	public DataRecord load(final DataInputStream dis) throws Exception {
		this.stackable = dis.readBoolean();
		this.maxCount = dis.readShort();
		this.defaultFlags = dis.readShort();
		// A negative effect count throws NegativeArraySizeException.
		final byte length = dis.readByte();
		this.effects = new SkillEffect[length];
		for (int i = 0; i < length; ++i) {
			this.effects[i] = new SkillEffect();
			this.effects[i].read(dis);
		}
		// The property table follows the effects in the stream, so this call must come after them.
		super.load(dis);
		return this;
	}

	@Override
	public void dispose() {
		super.dispose();
		this.effects = null;
	}
}
