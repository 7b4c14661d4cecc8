/*
 * Sets each target's accumulator: kind 0 stores -1, kind 1 stores either a literal or a value
 * taken from the target's registers.
 */
package app.effects;

import java.io.DataInputStream;
import app.pool.GameObject;
import core.Loadable;
import script.ForEachAction;

public class FlagEffect extends ForEachAction implements Loadable {
    private byte kind;
    private boolean isRegister;
    private int value;

    @Override
    public void load(DataInputStream stream) throws Exception {
        childId = stream.readShort();
        kind = stream.readByte();
        // Only kind 1 has the register flag and value in the stream, so for other kinds no more
        // bytes are read and the next action starts right after the kind byte.
        if (kind == 1) {
            isRegister = stream.readBoolean();
            value = stream.readInt();
        }
    }

    @Override
    protected void apply(GameObject parent, GameObject target) {
        // Any kind besides 0 and 1 leaves the accumulator untouched.
        switch (kind) {
            case 0:
                target.setAccumulator(-1);
                break;
            case 1:
                target.setAccumulator(isRegister ? target.registers[value] : value);
                break;
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
