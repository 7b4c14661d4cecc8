/*
 * Holds the event on this command for a number of calls read as a short.
 */
package app.protocol;

import java.io.DataInputStream;

import command.Command;
import command.Context;

public class PauseCommand extends Command {

    private short frames;
    /**
     * Counts the calls made while waiting and is reset to 0 on leaving, so the command waits again
     * the next time it is reached. With frames 3 it returns 1 three times and 0 on the fourth
     * call; with frames 0 or less it never waits.
     */
    private int elapsed;

    @Override
    public void read(DataInputStream in) throws Exception {
        frames = in.readShort();
    }

    @Override
    public byte execute(Context context) {
        // The event stays on this command for the given number of frames, then goes on.
        if (elapsed < frames) {
            elapsed++;
            return 1;
        }
        elapsed = 0;
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
