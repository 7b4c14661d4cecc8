/*
 * Property table: load stores a six-float curve per property id, plus a relative flag when the
 * table is built relative. getProperty, getMinValue and getMaxValue evaluate or bound those curves
 * through RecipeUtil, and treat a missing or all-zero curve as absent.
 */
package data.item;

import java.io.DataInputStream;

/**
 * The 39 unit properties of a record, each a growth curve over the level (see RecipeUtil).
 * Format: byte count, then per entry byte property id, a boolean "relative" when the table was
 * made with relative set, and 6 floats. A relative property is a per-10000 share of the owner's
 * own value (hasProperty).
 */
public class PropertyTable implements DataRecord {
	/**
	 * Indexed by property id; slots not named in the stream stay null and count as having no
	 * curve.
	 */
	private float[][] materials = new float[39][];

	private boolean[] relativeFlags = new boolean[39];

	private boolean relative;

	public PropertyTable(final boolean relative) {
		this.relative = relative;
	}

	public float[] getMaterial(final int id) {
		return this.materials[id];
	}

	/**
	 * The property's value at level; 0 when the table has no curve for it.
	 */
	public int getProperty(final int id, final int level) {
		final float[] curve = this.materials[id];
		return RecipeUtil.isValid(curve) ? RecipeUtil.getValue(level, curve) : 0;
	}

	public boolean hasProperty(final int id) {
		return this.relativeFlags[id];
	}

	/**
	 * The curve's min; a property without a curve is not bounded.
	 */
	public int getMinValue(final int id) {
		final float[] curve = this.materials[id];
		return RecipeUtil.isValid(curve) ? (int) curve[4] : Integer.MIN_VALUE;
	}

	public int getMaxValue(final int id) {
		final float[] curve = this.materials[id];
		return RecipeUtil.isValid(curve) ? (int) curve[5] : Integer.MAX_VALUE;
	}

	@Override
	public DataRecord load(final DataInputStream dis) throws Exception {
		final byte length = dis.readByte();
		for (int i = 0; i < length; ++i) {
			// The id indexes both 39-slot arrays, so an id outside 0 to 38 throws
			// ArrayIndexOutOfBoundsException; a repeated id replaces the earlier curve.
			final byte id = dis.readByte();
			// The flag byte exists in the stream only for relative tables, so a table built with
			// the wrong setting misreads everything after it.
			if (this.relative) {
				this.relativeFlags[id] = dis.readBoolean();
			}
			final float[] curve = new float[6];
			for (int j = 0; j < curve.length; ++j) {
				curve[j] = dis.readFloat();
			}
			this.materials[id] = curve;
		}
		return this;
	}

	@Override
	public void dispose() {
		this.materials = null;
		this.relativeFlags = null;
	}
}
