/*
 * Checks the numeric codes that conditions and operations use: ConditionUtil.compareValue for
 * comparison codes, Ops.calc for operations on a current value, and a few helpers in Ops, CalcUtil
 * and ValueScale. It also checks the typed reads and writes Ops makes on a GameObject held in a
 * GameVariables scene.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.map.GameVariables;
import app.pool.GameObject;
import calc.CalcUtil;
import calc.ValueScale;
import events.ConditionUtil;

public class OpsTest {

	@Test
	public void operatorCodesCompareAsTheTableSays() {
		// The row index is the operator code, and each column compares the matching entry of
		// values against 3.
		boolean[][] expected = {
				// 3 vs 3, 2 vs 3, 4 vs 3
				{ true, false, false }, // 0 ==
				{ false, true, true }, // 1 !=
				{ false, true, false }, // 2 <
				{ true, true, false }, // 3 <=
				{ false, false, true }, // 4 >
				{ true, false, true }, // 5 >=
		};
		int[] values = { 3, 2, 4 };
		for (byte op = 0; op < expected.length; op++)
			for (int i = 0; i < values.length; i++)
				assertEquals("op " + op + " value " + values[i], expected[op][i],
						ConditionUtil.compareValue(values[i], op, 3));
		// A code past the table gives false.
		assertFalse(ConditionUtil.compareValue(3, (byte) 9, 3));
	}

	@Test
	public void operationCodesComputeFromTheCurrentValue() {
		assertEquals(7, Ops.calc(Ops.SET, 20, 7, 0));
		assertEquals(27, Ops.calc(Ops.ADD, 20, 7, 0));
		assertEquals(13, Ops.calc(Ops.SUB, 20, 7, 0));
		assertEquals(140, Ops.calc(Ops.MUL, 20, 7, 0));
		// This is integer division, so 20 / 7 is 2. On the next line a zero divisor keeps the
		// current 20.
		assertEquals(2, Ops.calc(Ops.DIV, 20, 7, 0));
		assertEquals(20, Ops.calc(Ops.DIV, 20, 0, 0));
		assertEquals(6, Ops.calc(Ops.MOD, 20, 7, 0));
		// An unknown operation code leaves the current value unchanged.
		assertEquals(20, Ops.calc((byte) 42, 20, 7, 0));
		for (int i = 0; i < 50; i++) {
			// With a current value of 0, RANDOM returns a number between the third and fourth
			// arguments, 3 and 5, both included.
			int r = Ops.calc(Ops.RANDOM, 0, 3, 5);
			assertTrue(r >= 3 && r <= 5);
		}
		// 0x0104 & 4 is 4 and 0x0104 & 2 is 0, which matches the two results.
		assertTrue(Ops.hasFlag((short) 0x0104, 4));
		assertFalse(Ops.hasFlag((short) 0x0104, 2));
		assertEquals(1, CalcUtil.opposite((byte) 0));
		assertEquals(2, CalcUtil.opposite((byte) 3));
		assertEquals(30, ValueScale.applyInt(5, (byte) 2, 150));
		assertEquals(2, ValueScale.applyInt(5, (byte) -1, 0));
	}

	@Test
	public void valuesAreReadAndWrittenByType() {
		GameObject obj = new GameObject(null);
		GameVariables scene = new GameVariables(null, 0);
		// The object is added to a scene before TYPE_SCENE_COUNTER is written and then read back
		// through the object.
		scene.add(obj);
		Ops.setIntValue(obj, Ops.TYPE_STATS, 7, 120, (byte) 0);
		Ops.setIntValue(obj, Ops.TYPE_VALUES, 5, 70000, (byte) 0);
		// The last argument, 64, is the flag that checkFlag later finds set.
		Ops.setIntValue(obj, Ops.TYPE_REGISTERS, 2, -3, (byte) 64);
		Ops.setIntValue(obj, Ops.TYPE_ARRAY, 1, 11, (byte) 0);
		Ops.setIntValue(obj, Ops.TYPE_SCENE_COUNTER, 4, 8, (byte) 0);
		assertEquals(120, obj.getX());
		assertEquals(70000, Ops.readInt(obj, Ops.TYPE_VALUES, 5));
		assertEquals(-3, Ops.readInt(obj, Ops.TYPE_REGISTERS, 2));
		assertEquals(11, Ops.readInt(obj, Ops.TYPE_ARRAY, 1));
		assertEquals(8, Ops.readInt(obj, Ops.TYPE_SCENE_COUNTER, 4));
		assertTrue(obj.checkFlag(64));
		// no value: an unknown type, an index outside the array, or no object
		assertEquals(Integer.MIN_VALUE, Ops.readInt(obj, (byte) 6, 0));
		assertEquals(Integer.MIN_VALUE, Ops.readInt(obj, Ops.TYPE_REGISTERS, 99));
		assertEquals(Integer.MIN_VALUE, Ops.readInt(null, Ops.TYPE_VALUES, 0));
		assertTrue(Double.isNaN(Ops.readDouble(obj, Ops.TYPE_VALUES, 5)));
		Ops.setDoubleValue(obj, Ops.TYPE_VALUES, 6, 2.6, (byte) 0);
		// The value 2.6, written as a double, is read back from the int array as 3.
		assertEquals(3, obj.values[6]);
	}
}
