/*
 * Masks out the low bits of a packed short.
 */
package util;

/**
 * Unpacks fields of packed short values.
 */
public final class Values {

	private Values() {
	}

	/**
	 * The low bits of value as a non-negative int: convert(0x1235, 4) gives 5 (a map object's
	 * draw transform).
	 */
	public static int convert(short value, int bits) {
		// Only the low bits survive the mask, so a negative short with bits 4 still gives 0 to 15,
		// and bits 16 gives the unsigned value.
		return value & ((1 << bits) - 1);
	}
}
