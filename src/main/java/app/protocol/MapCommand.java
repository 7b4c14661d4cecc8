/*
 * Reads a scene change (scene id, start position, facing, loading dialog) and asks the engine to
 * switch scenes when run. The command always returns 0, so the event goes on.
 */
package app.protocol;

import java.io.DataInputStream;

import command.Command;
import command.Context;
import engine.App;

public class MapCommand extends Command {

    private int sceneId;
    private short x;
    private short y;
    private byte direction;
    private int dialogId;

    @Override
    public void read(DataInputStream in) throws Exception {
        sceneId = in.readInt();
        x = in.readShort();
        y = in.readShort();
        // One byte, passed to the engine unchanged.
        direction = in.readByte();
        dialogId = in.readInt();
    }

    @Override
    public byte execute(Context context) {
        // The scene is switched behind the loading dialog dialogId; the hero starts at (x, y).
        App.getEngine().switchSceneLoad(sceneId, x, y, direction, dialogId);
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
