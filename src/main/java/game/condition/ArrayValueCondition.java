/*
 * Compares the object's arrayValues entry at the loaded index with a loaded int, using the loaded
 * operator through ConditionUtil.compareValue. The index must lie inside arrayValues.
 */
package game.condition;

import events.ConditionUtil;
import app.pool.GameObject;
import java.io.DataInputStream;
import script.ChildCondition;

public class ArrayValueCondition extends ChildCondition {

	private short index;
	private byte operator;
	private int expectedValue;

	@Override
	public void load(DataInputStream in) throws Exception {
		childId = in.readShort();
		index = in.readShort();
		operator = in.readByte();
		expectedValue = in.readInt();
	}

	@Override
	protected boolean check(GameObject obj) {
		int value = obj.arrayValues[index];
		return ConditionUtil.compareValue(value, operator, expectedValue);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
