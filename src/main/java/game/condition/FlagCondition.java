/*
 * Tests one of the object's flag bits against expected. Bits 0 to 31 go to checkFlag, and higher
 * bits go to checkHighFlag after subtracting 32; bit 35, for example, tests mask 8 there.
 */
package game.condition;

import app.pool.GameObject;
import java.io.DataInputStream;
import script.ChildCondition;

public class FlagCondition extends ChildCondition {

	private byte bit;
	private boolean expected;

	@Override
	public void load(DataInputStream in) throws Exception {
		childId = in.readShort();
		bit = in.readByte();
		expected = in.readBoolean();
	}

	@Override
	protected boolean check(GameObject obj) {
		boolean flag;
		if (bit < 32) {
			flag = obj.checkFlag(1 << bit);
		} else {
			flag = obj.checkHighFlag(1 << (bit - 32));
		}
		return expected == flag;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
