/*
 * Passes when the target object's value exactly equals a short constant; no comparison operator is
 * used.
 */
package app.condition;

import java.io.DataInputStream;

import app.pool.GameObject;
import core.ConditionBase;
import script.ConditionOwner;

public class ValueCondition extends ConditionBase {
    private short targetKey;
    private short expectedValue;

    @Override
    public void load(DataInputStream dis) throws Exception {
        targetKey = dis.readShort();
        expectedValue = dis.readShort();
        // A third byte is read and discarded, so the stream advances past the whole five-byte
        // record.
        dis.readByte();
    }

    @Override
    public boolean evaluate(ConditionOwner context) {
        final GameObject target = findObject(((GameObject) context).getVariables(), targetKey);
        return target.getValue() == expectedValue;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
