/*
 * Passes when the level of the stat record at targetKey in the stat record table equals the loaded
 * byte. No operator is read, so the test is always equality.
 */
package app.condition;

import java.io.DataInputStream;

import data.item.ItemStatRecord;
import core.ConditionBase;
import script.ConditionOwner;

public class TypeCondition extends ConditionBase {
    private short targetKey;
    private byte typeValue;

    @Override
    public void load(DataInputStream dis) throws Exception {
        targetKey = dis.readShort();
        typeValue = dis.readByte();
    }

    @Override
    public boolean evaluate(ConditionOwner context) {
        return ((ItemStatRecord) gameData.getStatRecordDatas()[targetKey]).getLevel() == typeValue;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
