/*
 * Script command that sets one counter of the owner's variables to a fixed value. The record is a
 * short id and an int value, 6 bytes in all.
 */
package app.protocol;

import java.io.DataInputStream;

import app.pool.GameObject;
import command.Command;
import command.Context;

public class CounterCommand extends Command {

    private short counterId;
    private int value;

    @Override
    public void read(DataInputStream in) throws Exception {
        counterId = in.readShort();
        value = in.readInt();
    }

    @Override
    public byte execute(Context context) {
        // As CounterAction: the counter of the owner's scene is set to the stored value.
        ((GameObject) context).getVariables().setCounter(counterId, value);
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
