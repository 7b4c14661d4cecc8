/*
 * Places a unit of the event owner's variables at an absolute position read as two ints. It is
 * placed in one step, and the command returns 0 so the event goes on.
 */
package app.protocol;

import java.io.DataInputStream;

import app.pool.GameObject;
import command.Command;
import command.Context;

public class MoveCommand extends Command {

    private short unitId;
    private int x;
    private int y;

    @Override
    public void read(DataInputStream in) throws Exception {
        unitId = in.readShort();
        x = in.readInt();
        y = in.readInt();
    }

    @Override
    public byte execute(Context context) {
        GameObject unit = findUnit(((GameObject) context).getVariables(), unitId);
        unit.setX(x);
        unit.setY(y);
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
