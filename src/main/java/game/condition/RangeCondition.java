/*
 * Tests whether the distance between two resolved objects falls inside a band, and matches that
 * answer against an expected flag. Squared distances are compared, so no square root is taken.
 */
package game.condition;

import app.pool.GameObject;
import java.io.DataInputStream;
import script.BinaryCondition;

/**
 * True when whether the distance between the two operands lies within minDistance to
 * maxDistance (both included) equals expected.
 */
public class RangeCondition extends BinaryCondition {

	private int minDistance;
	private int maxDistance;
	private boolean expected;

	@Override
	public void load(DataInputStream in) throws Exception {
		leftId = in.readShort();
		rightId = in.readShort();
		minDistance = in.readInt();
		maxDistance = in.readInt();
		expected = in.readBoolean();
	}

	@Override
	public void start(GameObject obj) {
		super.start(obj);
		// Both ids are resolved into leftOperand and rightOperand after the base start has run.
		leftOperand = resolveOperand(obj, leftId);
		rightOperand = resolveOperand(obj, rightId);
	}

	@Override
	protected boolean compare(GameObject left, GameObject right) {
		long dx = left.getX() - right.getX();
		long dy = left.getY() - right.getY();
		// Example: dx 3 and dy 4 give 25; with a band of 5 to 10 the squared bounds are 25 and
		// 100, so the pair is inside.
		long squared = dx * dx + dy * dy;
		// The bounds are widened to long before squaring, so large limits do not overflow int.
		boolean inside = squared >= (long) minDistance * minDistance && squared <= (long) maxDistance * maxDistance;
		return inside == expected;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
