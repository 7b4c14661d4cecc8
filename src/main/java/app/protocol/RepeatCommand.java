/*
 * Loops a block of an event a set number of times by jumping the script back.
 */
package app.protocol;

import java.io.DataInputStream;

import command.Command;
import command.Context;
import engine.App;
import events.EventInterpreter;

public class RepeatCommand extends Command {

    private short back;
    private short times;
    private int done;

    @Override
    public void read(DataInputStream in) throws Exception {
        back = in.readShort();
        times = in.readShort();
    }

    @Override
    public byte execute(Context context) {
        EventInterpreter tile = App.getEngine().getScriptAddin();
        // The back commands before this one run again, times more times; then the event goes on and the
        // next pass through here repeats again.
        if (done < times) {
            done++;
            // With position p and back 2, the jump goes to p - 3. With times 2, done goes from 0
            // to 1 and from 1 to 2, jumping each time; the third arrival resets it to 0 and falls
            // through.
            tile.jump(tile.getPosition() - 1 - back);
        } else {
            done = 0;
        }
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
