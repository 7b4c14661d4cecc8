/*
 * Static scaling of int and double values by a signed power of two and then an optional
 * percentage; the int path is widened to long.
 */
package calc;

/**
 * Scales a copied value: by a power of two (shift; negative shifts divide), then by base per
 * cent (base 0 leaves the value as it is).
 */
public final class ValueScale {

	private ValueScale() {
	}

	public static int applyInt(int value, byte shift, int base) {
		// Widened to long so that a left shift is not cut to 32 bits before the percentage step: 5
		// with shift 3 is 40, and base 150 then gives 60. Negative shifts use an arithmetic right
		// shift, so -5 with shift -1 is -3.
		long v = shift >= 0 ? (long) value << shift : value >> -shift;
		if (base != 0)
			v = v * base / 100;
		// The cast keeps only the low 32 bits of the long result.
		return (int) v;
	}

	public static double applyDouble(double value, byte shift, int base) {
		double v = value * Math.pow(2, shift);
		if (base != 0)
			v = v * base / 100;
		return v;
	}
}
