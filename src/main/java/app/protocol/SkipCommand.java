/*
 * Skips a number of the event's next commands, read as a short. RangeCommand makes the same skip
 * call, but only when its test fails.
 */
package app.protocol;

import java.io.DataInputStream;

import command.Command;
import command.Context;
import engine.App;

public class SkipCommand extends Command {

    private short count;

    @Override
    public void read(DataInputStream in) throws Exception {
        count = in.readShort();
    }

    @Override
    public byte execute(Context context) {
        // The next count commands of the event are left out.
        App.getEngine().getScriptAddin().skip(count);
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
