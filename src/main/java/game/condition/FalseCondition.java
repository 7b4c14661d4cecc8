/*
 * Reads no bytes, so the next condition's data starts at the current stream position.
 */
package game.condition;

import app.pool.GameObject;
import java.io.DataInputStream;
import script.Condition;

// 始终返回false
public class FalseCondition extends Condition {

	@Override
	public void load(DataInputStream in) throws Exception {
	}

	@Override
	public boolean evaluate(GameObject obj) {
		return false;
	}
}
