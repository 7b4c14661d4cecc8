/*
 * Sets one coordinate on each target that the ForEachAction base hands to apply. load reads a
 * child id, a register-or-literal flag, a source and a slot. apply writes the value to Y for slot
 * 0 or to X for slot 1.
 */
package app.effects;

import java.io.DataInputStream;
import app.pool.GameObject;
import core.Loadable;
import script.ForEachAction;

public class CoordinateEffect extends ForEachAction implements Loadable {
    private boolean fromRegister;
    private int source;
    private byte slot;

    @Override
    public void load(DataInputStream stream) throws Exception {
        childId = stream.readShort();
        fromRegister = stream.readBoolean();
        source = stream.readInt();
        slot = stream.readByte();
    }

    @Override
    protected void apply(GameObject parent, GameObject target) {
        // With fromRegister set, source indexes the target's own registers; a slot other than 0 or
        // 1 leaves the target unchanged.
        int val = fromRegister ? target.registers[source] : source;
        switch (slot) {
            case 0:
                target.setY(val);
                break;
            case 1:
                target.setX(val);
                break;
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
