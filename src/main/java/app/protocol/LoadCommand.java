/*
 * Reads a load request of fixed layout (mode byte, archive index, hero position, direction) and
 * hands it to the engine's game load when run.
 */
package app.protocol;

import java.io.DataInputStream;

import command.Command;
import command.Context;
import engine.App;
import engine.GameEngine;

public class LoadCommand extends Command {

    private byte mode;
    private int storeIndex;
    private short x;
    private short y;
    private byte direction;

    @Override
    public void read(DataInputStream in) throws Exception {
        mode = in.readByte();
        storeIndex = in.readInt();
        x = in.readShort();
        y = in.readShort();
        direction = in.readByte();
    }

    @Override
    public byte execute(Context context) {
        GameEngine engine = App.getEngine();
        // Mode 0 continues the saved game; any other mode loads the archive's scene with the hero at
        // (x, y).
        if (mode == 0) {
            engine.continueGameLoad(storeIndex);
        } else {
            // x, y and direction are read in every mode, but they are used only here, where mode
            // is not 0.
            engine.switchGameLoad(storeIndex, x, y, direction);
        }
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
