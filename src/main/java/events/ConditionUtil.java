/*
 * Stateless static helpers; the only shared state is one Random used by randomInt and
 * randomBetween.
 */
package events;

import java.lang.reflect.Method;
import java.util.Random;

/**
 * Helpers shared by conditions and actions: operator comparisons, rectangle tests, random numbers
 * and reflective method lookup.
 */
public final class ConditionUtil {
	/** Operator codes read from script data. */
	public static final byte EQUAL = 0, NOT_EQUAL = 1, LESS = 2, LESS_EQUAL = 3, GREATER = 4, GREATER_EQUAL = 5;

	/**
	 * One generator serves every caller, so the numbers each caller gets depend on the order of
	 * calls.
	 */
	private static final Random random = new Random();

	private ConditionUtil() {
	}

	/**
	 * Compares value with operand by the operator code; an unknown code is false.
	 */
	public static boolean compareValue(int value, byte operator, int operand) {
		switch (operator) {
		case EQUAL:
			return value == operand;
		case NOT_EQUAL:
			return value != operand;
		case LESS:
			return value < operand;
		case LESS_EQUAL:
			return value <= operand;
		case GREATER:
			return value > operand;
		case GREATER_EQUAL:
			return value >= operand;
		default:
			return false;
		}
	}

	/**
	 * True when the two rectangles (x, y, width, height) overlap; touching edges do not count.
	 */
	public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		// Example: (0,0,10,10) and (10,0,5,5) give 0 < 15, but 10 < 10 is false, so the rectangles
		// do not overlap.
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/**
	 * True when the point lies inside the rectangle, its left and top edges included.
	 */
	public static boolean isPointInRect(int px, int py, int x, int y, int width, int height) {
		// The right and bottom edges are excluded: (10,5) lies outside (0,0,10,10).
		return px >= x && py >= y && px < x + width && py < y + height;
	}

	/**
	 * A random number from 0 to bound - 1; 0 when bound is not positive.
	 */
	public static int randomInt(int bound) {
		return bound > 0 ? random.nextInt(bound) : 0;
	}

	/**
	 * A random number from min to max, both included.
	 */
	public static int randomBetween(int min, int max) {
		// Reversed bounds are accepted, so randomBetween(5, 2) gives 2 to 5.
		if (max < min) {
			int t = min;
			min = max;
			max = t;
		}
		// randomBetween(3, 3) is randomInt(1), always 3. If max - min + 1 overflows to zero or
		// below, randomInt returns 0 and the result is min.
		return min + randomInt(max - min + 1);
	}

	/**
	 * Finds a method of the target's class or its superclasses by name and parameter types,
	 * public or not; null when there is none.
	 */
	public static Method findMethod(Object target, String name, Class<?>... parameterTypes) {
		// Starts at the runtime class, so a subclass's declaration is found before a superclass's
		// one; interfaces are not searched.
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredMethod(name, parameterTypes);
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		return null;
	}
}
