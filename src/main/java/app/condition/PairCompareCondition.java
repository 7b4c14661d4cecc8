/*
 * Resolves two objects from the context's variables, one per key. It passes if the left object's
 * value relates to the right object's value under the loaded operator. No constant is involved.
 */
package app.condition;

import java.io.DataInputStream;

import app.map.GameVariables;
import app.pool.GameObject;
import events.ConditionUtil;
import core.ConditionBase;
import script.ConditionOwner;

public class PairCompareCondition extends ConditionBase {
    private short leftKey;
    private short rightKey;
    private byte comparison;


    @Override
    public void load(DataInputStream dis) throws Exception {
        // The record is five bytes: a short left key, an operator byte and a short right key. This
        // read order differs from the order in which the fields are declared.
        leftKey = dis.readShort();
        // The middle byte is the operator, as in ObjectCountCondition.
        comparison = dis.readByte();
        rightKey = dis.readShort();
    }

    @Override
    public boolean evaluate(ConditionOwner context) {
        // Both keys are resolved against the same variables.
        final GameVariables variables = ((GameObject) context).getVariables();
        final GameObject left = findObject(variables, leftKey);
        final GameObject right = findObject(variables, rightKey);
        return compare(left, right);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    // The two objects' values are compared with the loaded operator.
    private boolean compare(final GameObject left, final GameObject right) {
        return ConditionUtil.compareValue(left.getValue(), comparison, right.getValue());
    }
}
