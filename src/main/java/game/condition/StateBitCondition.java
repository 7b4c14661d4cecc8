/*
 * Splits one loaded byte into two selectors. The object's state bits must pass both a basic bit
 * test and a second mask test, and the combined result is then compared with expected.
 */
package game.condition;

import app.pool.GameObject;
import java.io.DataInputStream;
import script.ChildCondition;

public class StateBitCondition extends ChildCondition {

	private byte checkKind;
	private byte stateKind;
	private boolean expected;

	@Override
	public void load(DataInputStream in) throws Exception {
		childId = in.readShort();
		expected = in.readBoolean();
		byte b = in.readByte();
		// tens digit selects the direction mask, units digit the state check
		stateKind = (byte) (b / 10);
		// For example, byte 21 gives stateKind 2 and checkKind 1, requiring bit 0x2 plus bit 0x20
		// or 0x80.
		checkKind = (byte) (b - stateKind * 10);
	}

	@Override
	protected boolean check(GameObject obj) {
		int stateBits = obj.getStateBits();
		boolean re1 = false;
		switch (checkKind) {
		case 0:
			// Kind 0 needs bit 0x1 clear, while kinds 1 and 2 need their bit set; any other kind
			// leaves re1 false.
			re1 = (stateBits & 0x1) == 0;
			break;
		case 1:
			re1 = (stateBits & 0x2) != 0;
			break;
		case 2:
			re1 = (stateBits & 0x4) != 0;
			break;
		}
		boolean re2 = false;
		switch (stateKind) {
		case 0:
			// Kind 0 adds no mask requirement, and kinds above 6 never pass.
			re2 = true;
			break;
		case 1:
			re2 = (stateBits & 0x10) != 0
					|| (stateBits & 0x40) != 0;
			break;
		case 2:
			re2 = (stateBits & 0x20) != 0
					|| (stateBits & 0x80) != 0;
			break;
		case 3:
			re2 = (stateBits & 0x20) != 0;
			break;
		case 4:
			re2 = (stateBits & 0x80) != 0;
			break;
		case 5:
			re2 = (stateBits & 0x10) != 0;
			break;
		case 6:
			re2 = (stateBits & 0x40) != 0;
			break;
		}
		return expected == (re1 && re2);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
