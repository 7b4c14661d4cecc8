/*
 * Moves each target that ForEachAction binds to one fixed point read from the record.
 */
package app.effects;

import java.io.DataInputStream;
import app.pool.GameObject;
import core.Loadable;
import script.ForEachAction;

public class SetPositionEffect extends ForEachAction implements Loadable {
    /**
     * The coordinates are shorts, so only positions from -32768 to 32767 can be stored.
     */
    private short x;
    private short y;
    private short z;

    @Override
    public void load(DataInputStream stream) throws Exception {
        // The record is childId followed by x, y and z as shorts, read in that order.
        childId = stream.readShort();
        x = stream.readShort();
        y = stream.readShort();
        z = stream.readShort();
    }

    @Override
    protected void apply(GameObject parent, GameObject target) {
        // Every target gets the same fixed position.
        target.setPosition(x, y, z);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
