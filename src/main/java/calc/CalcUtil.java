/*
 * Maps a direction byte to its opposite with a single switch; any value outside 0 to 3 is returned
 * unchanged, so 7 stays 7.
 */
package calc;

/**
 * Direction helper for actions.
 */
public final class CalcUtil {

	private CalcUtil() {
	}

	/**
	 * The opposite direction: 0 up and 1 down, 2 left and 3 right; others stay.
	 */
	public static byte opposite(byte direction) {
		switch (direction) {
		case 0:
			return 1;
		case 1:
			return 0;
		case 2:
			return 3;
		case 3:
			return 2;
		default:
			return direction;
		}
	}
}
