/*
 * Compares one slot of the target object's indexedValues array with an int constant. Its index is
 * a single byte, so the record is short, byte, byte, int, eight bytes in all.
 */
package app.condition;

import java.io.DataInputStream;

import app.pool.GameObject;
import events.ConditionUtil;
import core.ConditionBase;
import script.ConditionOwner;

public class IndexedFieldCondition extends ConditionBase {
    private short targetKey;
    private byte statKey;
    private int constant;
    private byte comparison;

    @Override
    public void load(DataInputStream dis) throws Exception {
        targetKey = dis.readShort();
        statKey = dis.readByte();
        comparison = dis.readByte();
        constant = dis.readInt();
    }

    @Override
    public boolean evaluate(ConditionOwner context) {
        final GameObject target = findObject(((GameObject) context).getVariables(), targetKey);
        return ConditionUtil.compareValue(target.indexedValues[statKey], comparison, constant);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
