/*
 * Compares the object's getValue result with a loaded int target using the loaded operator.
 */
package game.condition;

import app.pool.GameObject;
import events.ConditionUtil;
import java.io.DataInputStream;
import script.ChildCondition;

/**
 * Compares the object's value (its score) with the loaded operator.
 */
public class ScoreCondition extends ChildCondition {

	private byte operator;
	private int value;

	@Override
	public void load(DataInputStream in) throws Exception {
		// childId is read first, ahead of the operator and the int target.
		childId = in.readShort();
		operator = in.readByte();
		value = in.readInt();
	}

	@Override
	protected boolean check(GameObject obj) {
		return ConditionUtil.compareValue(obj.getValue(), operator, value);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
