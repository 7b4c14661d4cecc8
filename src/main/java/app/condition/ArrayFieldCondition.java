/*
 * Reads a target key, a slot index, an operator code and an int constant from a stream. Later it
 * tests whether that slot of the target object's arrayValues compares to the constant under the
 * operator, using ConditionUtil.compareValue. load must run before evaluate.
 */
package app.condition;

import java.io.DataInputStream;

import app.pool.GameObject;
import events.ConditionUtil;
import core.ConditionBase;
import script.ConditionOwner;

public class ArrayFieldCondition extends ConditionBase {
    private short targetKey;
    private short statKey;
    private byte comparison;
    private int constant;

    @Override
    public void load(DataInputStream dis) throws Exception {
        // Consumes nine bytes in the order short, short, byte, int.
        targetKey = dis.readShort();
        statKey = dis.readShort();
        comparison = dis.readByte();
        constant = dis.readInt();
    }

    @Override
    public boolean evaluate(ConditionOwner context) {
        final GameObject target = findObject(((GameObject) context).getVariables(), targetKey);
        return ConditionUtil.compareValue(target.arrayValues[statKey], comparison, constant);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
