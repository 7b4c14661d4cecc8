/*
 * Helpers for script operations: calc combines a current value with operands by opcode, and
 * readInt and setIntValue route a type and index to an object's arrays, its scene's counters or
 * the game-data counters. Reads signal absence with Integer.MIN_VALUE instead of throwing, and
 * writes skip what they cannot reach.
 */
package util;

import app.map.GameVariables;
import app.pool.GameObject;
import data.item.Counter;
import data.item.DataRecord;
import engine.App;

/**
 * The operation codes, the flag-mask test and the typed value reads and writes that scripts use
 * on objects and on the game's counters.
 *
 * Value types: 0 stats, 1 values, 2 registers, 5 arrayValues and 8 entryValues belong to an
 * object; 3 is a game-data counter and 4 a counter of the object's scene.
 */
public final class Ops {
	/** Operation codes: set, add, subtract, multiply, divide, remainder, random a..b. */
	public static final byte SET = 0, ADD = 1, SUB = 2, MUL = 3, DIV = 4, MOD = 5, RANDOM = 6;
	/**
	 * Codes 6 and 7 are not mapped: a read gives Integer.MIN_VALUE and a write stores nothing.
	 */
	public static final byte TYPE_STATS = 0, TYPE_VALUES = 1, TYPE_REGISTERS = 2, TYPE_COUNTER = 3,
			TYPE_SCENE_COUNTER = 4, TYPE_ARRAY = 5, TYPE_ENTRY = 8;

	private Ops() {
	}

	/**
	 * Applies the operation to cur with operands a and b. Division or remainder by 0 and unknown
	 * codes leave cur unchanged.
	 */
	public static int calc(byte op, int cur, int a, int b) {
		// Arithmetic is plain int, so ADD and MUL wrap on overflow; DIV truncates toward zero and
		// MOD takes the sign of cur, so cur -7 with a 2 gives -3 and -1.
		switch (op) {
		case SET:
			return a;
		case ADD:
			return cur + a;
		case SUB:
			return cur - a;
		case MUL:
			return cur * a;
		case DIV:
			return a != 0 ? cur / a : cur;
		case MOD:
			return a != 0 ? cur % a : cur;
		case RANDOM:
			// RANDOM ignores cur and draws between a and b.
			return events.ConditionUtil.randomBetween(a, b);
		default:
			return cur;
		}
	}

	/**
	 * True when any bit of mask is set in flags.
	 */
	public static boolean hasFlag(int flags, int mask) {
		return (flags & mask) != 0;
	}

	/**
	 * Null for a missing counter table or an index outside it, so both counter paths can skip
	 * quietly.
	 */
	private static Counter counter(int index) {
		DataRecord[] counters = App.getInstance().getGameDataAddin().getCounters();
		if (counters == null || index < 0 || index >= counters.length)
			return null;
		return (Counter) counters[index];
	}

	/**
	 * Reads the value of the given type at index; Integer.MIN_VALUE when there is none (no
	 * object for an object type, no array, or an index outside it). Without an object a scene
	 * counter is read from the current scene (the UI's updates for types 3 and 4 name no object).
	 */
	public static int readInt(GameObject obj, byte type, int index) {
		if (type == TYPE_COUNTER) {
			Counter c = counter(index);
			return c == null ? Integer.MIN_VALUE : c.getValue();
		}
		if (type == TYPE_SCENE_COUNTER) {
			// With an object its own scene variables are used, else the current scene.
			GameVariables scene = obj != null ? obj.getVariables() : App.getInstance().getSceneAddin().getCurrentScene();
			return scene == null ? Integer.MIN_VALUE : scene.getCounter(index);
		}
		if (obj == null)
			return Integer.MIN_VALUE;
		switch (type) {
		case TYPE_STATS:
			// Stats are read here directly; intArray has no entry for them.
			return index >= 0 && index < obj.stats.length ? obj.stats[index] : Integer.MIN_VALUE;
		default:
			int[] array = intArray(obj, type);
			return array != null && index >= 0 && index < array.length ? array[index] : Integer.MIN_VALUE;
		}
	}

	/**
	 * No value type holds a fraction, so this is always NaN; callers then read the int form.
	 */
	public static double readDouble(GameObject obj, byte type, int index) {
		return Double.NaN;
	}

	/**
	 * Writes value at index of the given type. Object values go through setAttribute, so the
	 * object's own limits apply; flagMask holds the flag bits set on the object after the write.
	 */
	public static void setIntValue(GameObject obj, byte type, int index, int value, byte flagMask) {
		// The game-data counter needs no object and returns before the flag step, so flagMask has
		// no effect on it.
		if (type == TYPE_COUNTER) {
			Counter c = counter(index);
			if (c != null)
				c.setValue(value);
			return;
		}
		if (obj == null)
			return;
		switch (type) {
		case TYPE_STATS:
			// The cast keeps only 16 bits: 70000 is stored as 4464.
			obj.setBaseInfo(index, (short) value);
			break;
		case TYPE_VALUES:
			obj.setAttribute(index, value, false, 0);
			break;
		// Unlike readInt, a scene-counter write needs an object; with none it has already returned
		// above.
		case TYPE_SCENE_COUNTER:
			if (obj.getVariables() != null)
				obj.getVariables().setCounter((short) index, value);
			break;
		default:
			int[] array = intArray(obj, type);
			if (array != null && index >= 0 && index < array.length)
				array[index] = value;
			break;
		}
		// The & 0xff makes a negative mask byte positive: (byte) -128 sets flag bits 128.
		if (flagMask != 0)
			obj.setFlag(flagMask & 0xff);
	}

	/**
	 * Writes a fractional value, rounded to the nearest int.
	 */
	public static void setDoubleValue(GameObject obj, byte type, int index, double value, byte flagMask) {
		// Math.round rounds halves up: 2.5 becomes 3 and -2.5 becomes -2.
		setIntValue(obj, type, index, (int) Math.round(value), flagMask);
	}

	/**
	 * The object's own arrays are returned, so writes into them change the object directly.
	 */
	private static int[] intArray(GameObject obj, byte type) {
		switch (type) {
		case TYPE_VALUES:
			return obj.values;
		case TYPE_REGISTERS:
			return obj.registers;
		case TYPE_ARRAY:
			return obj.arrayValues;
		case TYPE_ENTRY:
			return obj.entryValues;
		default:
			return null;
		}
	}
}
