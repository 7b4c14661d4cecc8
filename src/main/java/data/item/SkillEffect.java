/*
 * Skill effect read as an index byte, a type byte and six curve floats. valueFor evaluates the
 * curve at the skill level through RecipeUtil, clamped to the curve's min and max.
 */
package data.item;

import java.io.DataInputStream;

/**
 * One effect of a skill: the effectValues slot it changes, how it combines (type), and its value
 * as a growth curve over the skill level. Format: byte index, byte type, 6 floats.
 */
public final class SkillEffect {
	public byte index;

	public byte type;

	private float[] curve = new float[6];

	public int valueFor(final short level) {
		return RecipeUtil.getValue(level, this.curve);
	}

	void read(final DataInputStream dis) throws Exception {
		this.index = dis.readByte();
		this.type = dis.readByte();
		for (int i = 0; i < this.curve.length; ++i) {
			this.curve[i] = dis.readFloat();
		}
	}
}
