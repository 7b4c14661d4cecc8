/*
 * True when the object's toggled state equals the loaded expected flag. Load reads only the child
 * id and that flag.
 */
package game.condition;

import app.pool.GameObject;
import java.io.DataInputStream;
import script.ChildCondition;

public class ToggleCondition extends ChildCondition {

	private boolean expected;

	@Override
	public void load(DataInputStream in) throws Exception {
		childId = in.readShort();
		expected = in.readBoolean();
	}

	@Override
	protected boolean check(GameObject obj) {
		return obj.isToggled() == expected;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
