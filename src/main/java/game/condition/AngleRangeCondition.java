/*
 * Tests the scene's current angle in degrees against a range loaded from the stream, where the
 * start is included and the end is excluded. The expectInside flag decides whether an angle inside
 * or outside the range yields true.
 */
package game.condition;

import engine.App;
import java.io.DataInputStream;
import app.pool.GameObject;
import script.Condition;

public class AngleRangeCondition extends Condition {

	private short[] angleRange;
	private boolean expectInside;

	public AngleRangeCondition() {
		angleRange = new short[2];
	}

	@Override
	public void load(DataInputStream in) throws Exception {
		for (int i = 0; i < angleRange.length; ++i) {
			angleRange[i] = in.readShort();
		}
		expectInside = in.readBoolean();
	}

	@Override
	public void start(GameObject obj) {
		super.start(obj);
	}

	@Override
	public boolean evaluate(GameObject obj) {
		short a = App.getScene().getAngleDegrees();
		if (angleRange[0] < angleRange[1]) {
			boolean match = a >= angleRange[0] && a < angleRange[1];
			return expectInside == match;
		}
		// A start greater than the end wraps through 0; for example, start 300 and end 30 match
		// 300 to 359 and 0 to 29.
		if (angleRange[0] > angleRange[1]) {
			boolean match = (a >= angleRange[0] && a < 360) || (a >= 0 && a < angleRange[1]);
			return expectInside == match;
		}
		// Equal bounds shrink the range to that single angle.
		boolean match = a == angleRange[0];
		return expectInside == match;
	}

	@Override
	public void dispose() {
		super.dispose();
		angleRange = null;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
