/*
 * Reads a child id, a slot, an operation and two short operands. apply reads the target's current
 * value via getStat(0, slot), combines it with Ops.calc and stores it through setBaseInfo.
 */
package app.effects;

import app.pool.GameObject;
import core.Loadable;
import java.io.DataInputStream;
import script.ForEachAction;
import util.Ops;

public class SetBaseInfoAction extends ForEachAction implements Loadable {
	private byte slot;
	private byte operation;
	private short operandA;
	private short operandB;

	@Override
	public void load(DataInputStream dis) throws Exception {
		childId = dis.readShort();
		slot = dis.readByte();
		operation = dis.readByte();
		operandA = dis.readShort();
		operandB = dis.readShort();
	}

	@Override
	protected void apply(GameObject parent, GameObject target) {
		int value = target.getStat(0, slot);
		value = Ops.calc(operation, value, operandA, operandB);
		// The cast wraps values outside short range, so 40000 becomes -25536.
		target.setBaseInfo(slot, (short) value);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
