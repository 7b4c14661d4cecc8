/*
 * Creates an actor on the current map from a script and places it, in the camp read from the
 * stream.
 */
package app.protocol;

import java.io.DataInputStream;

import app.map.GameMap;
import app.pool.GameObject;
import command.Command;
import command.Context;
import engine.App;

public class SpawnCommand extends Command {

    private short actorId;
    private short camp;
    private int x;
    private int y;

    @Override
    public void read(DataInputStream in) throws Exception {
        actorId = in.readShort();
        camp = in.readShort();
        x = in.readInt();
        y = in.readInt();
    }

    @Override
    public byte execute(Context context) {
        GameMap map = App.getEngine().getSceneAddin();
        // Actors the map was told not to load are not created; a new one joins the owner's scene at
        // (x, y).
        if (map.isActorAllowed(actorId)) {
            GameObject unit = map.createActor(actorId, camp);
            // createActor may return null, and then nothing is added. The position is set before
            // the unit joins the variables, so it is already in place when it first appears there.
            if (unit != null) {
                unit.setX(x);
                unit.setY(y);
                ((GameObject) context).getVariables().add(unit);
            }
        }
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
