/*
 * Compares the value of the property definition at targetKey in the property table with a constant
 * under the loaded operator. The context is not used.
 */
package app.condition;

import java.io.DataInputStream;

import data.item.PropertyDefinition;
import events.ConditionUtil;
import core.ConditionBase;
import script.ConditionOwner;

public class ObjectValueCondition extends ConditionBase {
    private short targetKey;
    private byte comparison;
    private byte constant;

    @Override
    public void load(DataInputStream dis) throws Exception {
        targetKey = dis.readShort();
        comparison = dis.readByte();
        // The constant is one signed byte, so only values from -128 to 127 can be expressed.
        constant = dis.readByte();
    }

    @Override
    public boolean evaluate(ConditionOwner context) {
        final PropertyDefinition target = (PropertyDefinition) gameData.getPropertyDatas()[targetKey];
        return ConditionUtil.compareValue(target.getValue(), comparison, constant);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
