/*
 * Compares the register at a loaded short index with a loaded int through
 * ConditionUtil.compareValue. The local variable value hides the field, so the field is reached as
 * this.value.
 */
package game.condition;

import app.pool.GameObject;
import events.ConditionUtil;
import java.io.DataInputStream;
import script.ChildCondition;

public class VariableValueCondition extends ChildCondition {

	private short index;
	private byte operator;
	private int value;

	@Override
	public void load(DataInputStream in) throws Exception {
		childId = in.readShort();
		index = in.readShort();
		operator = in.readByte();
		value = in.readInt();
	}

	@Override
	protected boolean check(GameObject obj) {
		int value = obj.registers[index];
		return ConditionUtil.compareValue(value, operator, this.value);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
