/*
 * Reads a child id, a counter slot, an operation code and two operands. apply replaces the
 * target's arrayValues entry at that slot with the result of Ops.calc.
 */
package app.effects;

import app.pool.GameObject;
import core.Loadable;
import java.io.DataInputStream;
import script.ForEachAction;
import util.Ops;

public class ModifyCounterAction extends ForEachAction implements Loadable {
	private short slot;
	private byte operation;
	private int operandA;
	private int operandB;

	@Override
	public void load(DataInputStream dis) throws Exception {
		childId = dis.readShort();
		slot = dis.readShort();
		operation = dis.readByte();
		operandA = dis.readInt();
		operandB = dis.readInt();
	}

	@Override
	protected void apply(GameObject parent, GameObject target) {
		// An out-of-range slot throws ArrayIndexOutOfBoundsException.
		target.arrayValues[slot] = Ops.calc(operation, target.arrayValues[slot], operandA, operandB);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
