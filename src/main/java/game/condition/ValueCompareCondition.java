/*
 * Resolves a left and a right object from ids when started. compare then reads one int from each
 * with Ops.readInt, using that side's own type and index, and compares the two with the loaded
 * operator.
 */
package game.condition;

import app.pool.GameObject;
import events.ConditionUtil;
import java.io.DataInputStream;
import script.BinaryCondition;
import util.Ops;

/**
 * Compares a value of the left operand with a value of the right one, each read with Ops.readInt
 * by type and index.
 */
public class ValueCompareCondition extends BinaryCondition {

	private byte leftType;
	private short leftIndex;
	private byte operator;
	private byte rightType;
	private short rightIndex;

	@Override
	public void load(DataInputStream in) throws Exception {
		leftId = in.readShort();
		leftType = in.readByte();
		leftIndex = in.readShort();
		operator = in.readByte();
		rightId = in.readShort();
		rightType = in.readByte();
		rightIndex = in.readShort();
	}

	@Override
	public void start(GameObject obj) {
		super.start(obj);
		// Operand ids are resolved once per start, after the base start has run.
		leftOperand = resolveOperand(obj, leftId);
		rightOperand = resolveOperand(obj, rightId);
	}

	@Override
	protected boolean compare(GameObject left, GameObject right) {
		int leftValue = Ops.readInt(left, leftType, leftIndex);
		int rightValue = Ops.readInt(right, rightType, rightIndex);
		return ConditionUtil.compareValue(leftValue, operator, rightValue);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
