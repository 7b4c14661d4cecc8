/*
 * Script command that rate-limits the rest of its event using the engine runtime. It keeps readyAt
 * on this command object, and readyAt starts at 0.
 */
package app.protocol;

import java.io.DataInputStream;

import command.Command;
import command.Context;
import engine.App;
import engine.GameEngine;

public class CooldownCommand extends Command {

    private int frames;
    private long readyAt;

    @Override
    public void read(DataInputStream in) throws Exception {
        frames = in.readInt();
    }

    @Override
    public byte execute(Context context) {
        GameEngine engine = App.getEngine();
        long now = engine.getRuntime();
        // As CooldownAction: the rest of the event runs at most once every frames; within the cooldown
        // the event ends here.
        if (now < readyAt) {
            engine.getScriptAddin().finish();
            return 0;
        }
        // Example: with frames 30, a run at 100 sets readyAt to 130. A run at 120 then ends the
        // event, and a run at 130 passes again.
        readyAt = now + frames;
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
