/*
 * Compares the object's byteVariables entry at a loaded byte index with a loaded int threshold,
 * using the loaded operator through ConditionUtil.compareValue. The index must lie inside
 * byteVariables.
 */
package game.condition;

import events.ConditionUtil;
import java.io.DataInputStream;
import app.pool.GameObject;
import script.ChildCondition;

public class VariableCondition extends ChildCondition {

	private byte index;
	private byte operator;
	private int threshold;

	@Override
	public void load(DataInputStream in) throws Exception {
		childId = in.readShort();
		index = in.readByte();
		operator = in.readByte();
		threshold = in.readInt();
	}

	@Override
	protected boolean check(GameObject obj) {
		int value = obj.byteVariables[index];
		return ConditionUtil.compareValue(value, operator, threshold);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
