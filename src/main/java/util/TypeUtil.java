/*
 * Maps an object's mode to a group type when it lies in the group range.
 */
package util;

import app.pool.GameObject;

/**
 * Tells whether a script reference stands for a group of objects.
 */
public final class TypeUtil {

	private TypeUtil() {
	}

	/**
	 * The group type that the object stands for (see GameObject.getGroup), or -1 when it stands
	 * for itself (also for null).
	 */
	public static byte getChildType(GameObject obj) {
		// Only modes 0 to GROUP_COUNT - 1 count as groups.
		if (obj == null || obj.mode < 0 || obj.mode >= GameObject.GROUP_COUNT)
			return -1;
		return obj.mode;
	}
}
