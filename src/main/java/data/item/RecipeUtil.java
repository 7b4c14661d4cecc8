/*
 * Evaluates six-float growth curves at a level, and tells whether a curve carries any values.
 */
package data.item;

/**
 * Growth curves: six floats { base, per level, per level squared, per level cubed, min, max }.
 */
public final class RecipeUtil {

	private RecipeUtil() {
	}

	/**
	 * A curve that is missing, short or all zero carries nothing.
	 */
	public static boolean isValid(final float[] curve) {
		if (curve == null || curve.length < 6) {
			return false;
		}
		for (int i = 0; i < 6; i++) {
			if (curve[i] != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The curve's value at level, cut to its min and max: { 10, 5, 0, 0, 0, 40 } gives 25 at
	 * level 3 and 40 from level 6 on.
	 */
	public static int getValue(final int level, final float[] curve) {
		// Horner form of base + level * c1 + level^2 * c2 + level^3 * c3.
		final float value = curve[0] + level * (curve[1] + level * (curve[2] + level * curve[3]));
		// The min is tested first, so when min exceeds max the min is returned. The casts truncate
		// toward zero, so 2.7 gives 2.
		if (value < curve[4]) {
			return (int) curve[4];
		}
		if (value > curve[5]) {
			return (int) curve[5];
		}
		return (int) value;
	}
}
