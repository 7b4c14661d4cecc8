/*
 * True when the result of comparing the object's counter with the loaded value for equality equals
 * expected, so expected false gives a not-equal test.
 */
package game.condition;

import app.pool.GameObject;
import java.io.DataInputStream;
import script.ChildCondition;

public class CounterCondition extends ChildCondition {

	private short value;
	private boolean expected;

	@Override
	public void load(DataInputStream in) throws Exception {
		childId = in.readShort();
		value = in.readShort();
		expected = in.readBoolean();
	}

	@Override
	protected boolean check(GameObject obj) {
		return (obj.getCounter() == value) == expected;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
