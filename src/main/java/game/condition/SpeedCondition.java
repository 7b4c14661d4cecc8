/*
 * Picks the object's moving-speed stat or its vertical speed by a loaded axis byte, then compares
 * the value with a loaded int target.
 */
package game.condition;

import app.pool.GameObject;
import events.ConditionUtil;
import java.io.DataInputStream;
import script.ChildCondition;

/**
 * Compares a speed of the object with the loaded operator: axis 0 is its moving speed (attribute
 * 15), any other axis its vertical speed.
 */
public class SpeedCondition extends ChildCondition {

	private byte axis;
	private byte operator;
	private int value;

	@Override
	public void load(DataInputStream in) throws Exception {
		childId = in.readShort();
		axis = in.readByte();
		operator = in.readByte();
		value = in.readInt();
	}

	@Override
	protected boolean check(GameObject obj) {
		// Any axis other than 0, negative values included, selects the vertical speed, which is
		// cast to int before the comparison.
		int speed = axis == 0 ? obj.stats[GameObject.SPEED] : (int) obj.getVSpeed();
		return ConditionUtil.compareValue(speed, operator, value);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
