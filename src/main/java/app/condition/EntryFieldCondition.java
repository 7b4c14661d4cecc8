/*
 * Uses the same record layout as the arrayValues condition: a short target key, a short index, an
 * operator byte and an int constant. The compared value comes from the target's entryValues array
 * instead.
 */
package app.condition;

import java.io.DataInputStream;

import app.pool.GameObject;
import events.ConditionUtil;
import core.ConditionBase;
import script.ConditionOwner;

public class EntryFieldCondition extends ConditionBase {
    private short targetKey;
    private short statKey;
    private int constant;
    private byte comparison;

    @Override
    public void load(DataInputStream dis) throws Exception {
        targetKey = dis.readShort();
        statKey = dis.readShort();
        comparison = dis.readByte();
        constant = dis.readInt();
    }

    @Override
    public boolean evaluate(ConditionOwner context) {
        // The context is cast to GameObject, and targetKey is resolved against its variables by
        // findObject.
        final GameObject target = findObject(((GameObject) context).getVariables(), targetKey);
        return ConditionUtil.compareValue(target.entryValues[statKey], comparison, constant);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
