/*
 * Condition comparing the number of actors of one type in the current scene with a loaded
 * constant; load reads the three fields once and every evaluate recounts.
 */
package app.condition;

import java.io.DataInputStream;

import core.ConditionBase;
import engine.App;
import events.ConditionUtil;
import script.ConditionOwner;

public class CountCondition extends ConditionBase {
    private short actorType;
    /**
     * Operator code passed unchanged to ConditionUtil.compareValue, which gives it meaning.
     */
    private byte comparison;
    private short constant;

    @Override
    public void load(DataInputStream dis) throws Exception {
        // Layout is short actor type, byte operator, short constant.
        actorType = dis.readShort();
        comparison = dis.readByte();
        constant = dis.readShort();
    }

    @Override
    public boolean evaluate(ConditionOwner context) {
        // The number of actors of the type in the current scene; the context object plays no part.
        return ConditionUtil.compareValue(App.getEngine().getSceneAddin().getActorCount(actorType), comparison, constant);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
