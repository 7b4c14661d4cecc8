/*
 * Compares the current scene id, taken from the scene addin, with a loaded short through
 * ConditionUtil.compareValue. The object argument is ignored, so every object gets the same result
 * at a given moment.
 */
package game.condition;

import engine.App;
import events.ConditionUtil;
import java.io.DataInputStream;
import app.pool.GameObject;
import script.Condition;

public class SceneStateCondition extends Condition {

	private byte operator;
	private short operand;

	@Override
	public void load(DataInputStream in) throws Exception {
		operator = in.readByte();
		operand = in.readShort();
	}

	@Override
	public boolean evaluate(GameObject obj) {
		int propVal = App.getScene().getSceneAddin().getCurSceneId();
		return ConditionUtil.compareValue(propVal, operator, operand);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
