/*
 * Script command that hides one unit, found by unitId among the owner's variables, by making it
 * invisible. The record is a single short.
 */
package app.protocol;

import java.io.DataInputStream;

import app.pool.GameObject;
import command.Command;
import command.Context;

public class HideCommand extends Command {

    private short unitId;

    @Override
    public void read(DataInputStream in) throws Exception {
        unitId = in.readShort();
    }

    @Override
    public byte execute(Context context) {
        GameObject unit = findUnit(((GameObject) context).getVariables(), unitId);
        unit.setVisible(false);
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
