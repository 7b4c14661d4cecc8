/*
 * Compares the result of getValue(0, index) on the object with a loaded short, using the loaded
 * operator through ConditionUtil.compareValue. Load reads childId, index, operator and value, in
 * that order.
 */
package game.condition;

import app.pool.GameObject;
import events.ConditionUtil;
import java.io.DataInputStream;
import script.ChildCondition;

public class ValueCondition extends ChildCondition {

	private byte index;
	private byte operator;
	private short value;

	@Override
	public void load(DataInputStream in) throws Exception {
		childId = in.readShort();
		index = in.readByte();
		operator = in.readByte();
		value = in.readShort();
	}

	@Override
	protected boolean check(GameObject obj) {
		short propVal = obj.getValue(0, index);
		return ConditionUtil.compareValue(propVal, operator, value);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
