/*
 * Compares one of two check results on the object, picked by checkKind, with the expected flag.
 * Load reads expected before checkKind.
 */
package game.condition;

import app.pool.GameObject;
import java.io.DataInputStream;
import script.ChildCondition;

public class CheckResultCondition extends ChildCondition {

	private byte checkKind;
	private boolean expected;

	@Override
	public void load(DataInputStream in) throws Exception {
		childId = in.readShort();
		expected = in.readBoolean();
		checkKind = in.readByte();
	}

	@Override
	protected boolean check(GameObject obj) {
		boolean result;
		switch (checkKind) {
		case 0:
			result = obj.getFirstCheckResult();
			break;
		case 1:
			result = obj.getCheckResult(false);
			break;
		// Any other kind gives false whatever expected is.
		default:
			return false;
		}
		return result == expected;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
