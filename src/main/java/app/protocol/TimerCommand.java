/*
 * Creates or removes a timer of the engine's timer manager, by id.
 */
package app.protocol;

import java.io.DataInputStream;

import app.timer.TimerManager;
import command.Command;
import command.Context;
import engine.App;

public class TimerCommand extends Command {

    private byte op;
    private int timerId;
    private int seconds;
    private boolean repeating;
    private String label;

    @Override
    public void read(DataInputStream in) throws Exception {
        op = in.readByte();
        timerId = in.readInt();
        // Only op 0 (create) carries the timer's settings.
        if (op == 0) {
            seconds = in.readInt();
            repeating = in.readBoolean();
            label = in.readUTF();
        }
    }

    @Override
    public byte execute(Context context) {
        TimerManager timers = App.getEngine().getTimerAddin();
        // Every non-zero op removes, so a command read with op 1 or op 5 behaves the same way. The
        // fields read for op 0 are used only in this branch.
        if (op == 0) {
            timers.create(timerId, seconds, repeating, label);
        } else {
            timers.remove(timerId);
        }
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
