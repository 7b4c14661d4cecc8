/*
 * Tests one of a target object's flag bits against an expected true or false. Bits 0 to 31 go
 * through checkFlag with a low-word mask, and higher bits go through checkHighFlag.
 */
package app.condition;

import java.io.DataInputStream;

import app.pool.GameObject;
import core.ConditionBase;
import script.ConditionOwner;

public class FlagCondition extends ConditionBase {
    private short targetKey;
    private byte flagBit;
    private boolean expectedState;

    @Override
    public void load(DataInputStream dis) throws Exception {
        targetKey = dis.readShort();
        flagBit = dis.readByte();
        expectedState = dis.readBoolean();
    }

    @Override
    public boolean evaluate(ConditionOwner context) {
        final GameObject target = findObject(((GameObject) context).getVariables(), targetKey);
        int mask;
        // 低32位与高32位的标志分别检查
        if (flagBit < 32) {
            mask = 1 << flagBit;
            return target.checkFlag(mask) == expectedState;
        }
        // Subtraction binds tighter than the shift, so a flagBit of 35 gives the mask 1 << 3 = 8
        // in the high word.
        mask = 1 << flagBit - 32;
        return target.checkHighFlag(mask) == expectedState;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
