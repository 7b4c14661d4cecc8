/*
 * Condition that is true when the object found under targetKey among the context object's
 * variables has exactly the loaded state byte.
 */
package app.condition;

import java.io.DataInputStream;

import app.pool.GameObject;
import core.ConditionBase;
import script.ConditionOwner;

public class StateCondition extends ConditionBase {
    private short targetKey;
    private byte state;

    @Override
    public void load(DataInputStream dis) throws Exception {
        targetKey = dis.readShort();
        state = dis.readByte();
    }

    @Override
    public boolean evaluate(ConditionOwner context) {
        // The cast requires the context to be a GameObject, or it throws ClassCastException.
        final GameObject target = findObject(((GameObject) context).getVariables(), targetKey);
        // Plain equality with the object's state byte.
        return target.getState() == state;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
