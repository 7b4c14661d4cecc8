/*
 * True when the outcome of checking whether this exact instance is the active object in
 * GameVariables equals expected. The test compares identity, not equality.
 */
package game.condition;

import app.map.GameVariables;
import app.pool.GameObject;
import java.io.DataInputStream;
import script.ChildCondition;

public class GameStateCondition extends ChildCondition {

	private boolean expected;

	@Override
	public void load(DataInputStream in) throws Exception {
		childId = in.readShort();
		expected = in.readBoolean();
	}

	@Override
	protected boolean check(GameObject obj) {
		return (GameVariables.getActiveObject() == obj) == expected;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
