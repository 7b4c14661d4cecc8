/*
 * Restarts the game or starts a new game from a script, as chosen by a mode byte.
 */
package app.protocol;

import java.io.DataInputStream;

import command.Command;
import command.Context;
import engine.App;

public class RestartCommand extends Command {

    private byte mode;
    private int sceneId;
    /**
     * Read in every mode, but used, together with sceneId, only when mode is not 0.
     */
    private int sceneMode;

    @Override
    public void read(DataInputStream in) throws Exception {
        mode = in.readByte();
        sceneId = in.readInt();
        sceneMode = in.readInt();
    }

    @Override
    public byte execute(Context context) {
        // Mode 0 restarts the game's script; any other mode starts a new game at the scene.
        if (mode == 0) {
            App.getEngine().restart();
        } else {
            App.getEngine().newGameLoad(sceneId, sceneMode);
        }
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
