/*
 * Reads a two-byte command index and, when run, moves the engine's script to that index and
 * returns 0, so the event goes on at once.
 */
package app.protocol;

import java.io.DataInputStream;

import command.Command;
import command.Context;
import engine.App;

public class JumpCommand extends Command {

    private short index;

    @Override
    public void read(DataInputStream in) throws Exception {
        index = in.readShort();
    }

    @Override
    public byte execute(Context context) {
        // The event goes on at the command with the index; one past the last ends it.
        App.getEngine().getScriptAddin().jump(index);
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
