/*
 * Reads two of the object's registers at loaded indices and asks the object's GameVariables
 * whether they match, with the third argument fixed at 0. An expected value of false inverts the
 * answer.
 */
package game.condition;

import app.map.GameVariables;
import app.pool.GameObject;
import java.io.DataInputStream;
import script.ChildCondition;

@Deprecated
public class VariablePairCondition extends ChildCondition {

	private short indexA;
	private short indexB;
	private boolean expected;

	@Override
	public void load(DataInputStream in) throws Exception {
		childId = in.readShort();
		indexA = in.readShort();
		indexB = in.readShort();
		expected = in.readBoolean();
	}

	@Override
	protected boolean check(GameObject obj) {
		GameVariables gameVariables = obj.getVariables();
		int valueA = obj.registers[indexA];
		int valueB = obj.registers[indexB];
		return expected == gameVariables.matches(valueA, valueB, (byte) 0);
	}
}
