/*
 * Calls replaceMLG on a unit found by id in the event owner's variables, passing two shorts read
 * from the stream, and lets the event go on.
 */
package app.protocol;

import java.io.DataInputStream;

import app.pool.GameObject;
import command.Command;
import command.Context;

public class ReplaceCommand extends Command {

    private short unitId;
    private short source;
    private short target;

    @Override
    public void read(DataInputStream in) throws Exception {
        unitId = in.readShort();
        source = in.readShort();
        target = in.readShort();
    }

    @Override
    public byte execute(Context context) {
        GameObject unit = findUnit(((GameObject) context).getVariables(), unitId);
        unit.replaceMLG(source, target);
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
