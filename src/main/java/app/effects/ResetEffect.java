/*
 * Resets each target chosen by the ForEachAction base; the child id is the only data this action
 * loads.
 */
package app.effects;

import java.io.DataInputStream;
import app.pool.GameObject;
import core.Loadable;
import script.ForEachAction;

public class ResetEffect extends ForEachAction implements Loadable {
    @Override
    public void load(DataInputStream stream) throws Exception {
        childId = stream.readShort();
    }

    @Override
    protected void apply(GameObject parent, GameObject target) {
        target.reset();
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
