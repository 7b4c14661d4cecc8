/*
 * Static helpers for skill instances: one ORs a mask into short flags, and the other folds an
 * effect value into a current value by effect type.
 */
package app.util;

/**
 * Helpers for skill instances: flag bits and effect values.
 */
public final class GameUtil {

	private GameUtil() {
	}

	public static short setBit(short flags, int mask) {
		return (short) (flags | mask);
	}

	/**
	 * Combines an effect's value into the current one: type 0 adds it, 1 replaces the current
	 * value, 2 adds that many hundredths of the current value; other types add it.
	 */
	public static int applyBonus(byte type, int current, int value) {
		switch (type) {
		case 1:
			return value;
		case 2:
			// Integer division truncates, so current 200 with value 15 gives 200 + 3000 / 100 =
			// 230.
			return current + current * value / 100;
		default:
			return current + value;
		}
	}
}
