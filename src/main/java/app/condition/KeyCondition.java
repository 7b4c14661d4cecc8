/*
 * Condition that asks Tileset.check whether an input key matches an expected state under a given
 * mode; evaluate ignores the context and reuses the three values read in load.
 */
package app.condition;

import java.io.DataInputStream;

import input.Tileset;
import core.ConditionBase;
import script.ConditionOwner;

public class KeyCondition extends ConditionBase {

    private boolean state;
    private byte key;
    private byte mode;


    @Override
    public void load(DataInputStream dis) throws Exception {
        // Stream order is key, mode, then state. The call below passes mode before
        // key.
        key = dis.readByte();
        mode = dis.readByte();
        state = dis.readBoolean();
    }

    @Override
    public boolean evaluate(ConditionOwner context) {
        // Argument order is mode, key, state, unlike the stream order.
        return Tileset.check(mode, key, state);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
