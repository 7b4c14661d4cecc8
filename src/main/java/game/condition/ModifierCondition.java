/*
 * True when the outcome of comparing the object's modifier with the loaded byte for equality
 * equals expected, so expected false gives a not-equal test.
 */
package game.condition;

import app.pool.GameObject;
import java.io.DataInputStream;
import script.ChildCondition;

public class ModifierCondition extends ChildCondition {

	private byte value;
	private boolean expected;

	@Override
	public void load(DataInputStream in) throws Exception {
		childId = in.readShort();
		value = in.readByte();
		expected = in.readBoolean();
	}

	@Override
	protected boolean check(GameObject obj) {
		return (obj.getModifier() == value) == expected;
	}
}
