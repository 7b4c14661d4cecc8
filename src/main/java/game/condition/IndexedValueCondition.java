/*
 * Reads the object's indexed value at the loaded byte index and compares it with a loaded int,
 * using the loaded operator through ConditionUtil.compareValue. Load reads childId, index,
 * operator and value, in that order.
 */
package game.condition;

import app.pool.GameObject;
import events.ConditionUtil;
import java.io.DataInputStream;
import script.ChildCondition;

public class IndexedValueCondition extends ChildCondition {

	private byte index;
	private byte operator;
	private int value;

	@Override
	public void load(DataInputStream in) throws Exception {
		childId = in.readShort();
		index = in.readByte();
		operator = in.readByte();
		value = in.readInt();
	}

	@Override
	protected boolean check(GameObject obj) {
		int propVal = obj.getIndexedValue(index);
		return ConditionUtil.compareValue(propVal, operator, value);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
