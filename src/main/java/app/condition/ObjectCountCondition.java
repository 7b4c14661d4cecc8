/*
 * Compares a shared counter with an int constant under the loaded operator. The counter is taken
 * from the application's game data addin by targetKey and cast to Counter. The context object is
 * not used.
 */
package app.condition;

import java.io.DataInputStream;

import data.item.Counter;
import engine.App;
import events.ConditionUtil;
import core.ConditionBase;
import script.ConditionOwner;

public class ObjectCountCondition extends ConditionBase {
    private short targetKey;
    private byte comparison;
    private int constant;

    @Override
    public void load(DataInputStream dis) throws Exception {
        // Record layout is a short key, an operator byte and an int constant.
        targetKey = dis.readShort();
        comparison = dis.readByte();
        constant = dis.readInt();
    }

    @Override
    public boolean evaluate(ConditionOwner context) {
        final Counter target = (Counter) App.getInstance().getGameDataAddin().getCounters()[targetKey];
        return ConditionUtil.compareValue(target.getValue(), comparison, constant);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
