/*
 * Compares a stat of the target object with a short constant. The stat index decides whether the
 * value is read straight from the stats array or computed through getStat.
 */
package app.condition;

import java.io.DataInputStream;

import app.pool.GameObject;
import events.ConditionUtil;
import core.ConditionBase;
import script.ConditionOwner;

public class StatValueCondition extends ConditionBase {
    private short targetKey;
    private byte statKey;
    private short constant;
    private byte comparison;

    @Override
    public void load(DataInputStream dis) throws Exception {
        targetKey = dis.readShort();
        statKey = dis.readByte();
        comparison = dis.readByte();
        constant = dis.readShort();
    }

    @Override
    public boolean evaluate(ConditionOwner context) {
        final GameObject target = findObject(((GameObject) context).getVariables(), targetKey);
        // Indexes 0 to 16 read stats directly. An index of 20, for example, goes to getStat(0,
        // 20).
        if (statKey < 17) {
            return ConditionUtil.compareValue(target.stats[statKey], comparison, constant);
        }
        return ConditionUtil.compareValue(target.getStat(0, statKey), comparison, constant);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
