/*
 * Sets a unit's layer state from a byte read from the stream, passing true where ResetCommand
 * passes false. The event goes on at once.
 */
package app.protocol;

import java.io.DataInputStream;

import app.pool.GameObject;
import command.Command;
import command.Context;

public class PriorityCommand extends Command {

    private short unitId;
    private byte priority;

    @Override
    public void read(DataInputStream in) throws Exception {
        unitId = in.readShort();
        priority = in.readByte();
    }

    @Override
    public byte execute(Context context) {
        GameObject unit = findUnit(((GameObject) context).getVariables(), unitId);
        unit.setLayerState(priority, true);
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
