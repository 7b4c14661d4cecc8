/*
 * Binds one unit to another, both found by id in the event owner's variables, passing count and
 * offset to bindObject.
 */
package app.protocol;

import java.io.DataInputStream;

import app.map.GameVariables;
import app.pool.GameObject;
import command.Command;
import command.Context;

public class SelectCommand extends Command {

    private short unitId;
    private short targetId;
    /**
     * Read as an int and passed on unchanged, in the same way that RandomSelectCommand passes its
     * own count.
     */
    private int count;
    private short offset;

    @Override
    public void read(DataInputStream in) throws Exception {
        unitId = in.readShort();
        targetId = in.readShort();
        count = in.readInt();
        offset = in.readShort();
    }

    @Override
    public byte execute(Context context) {
        GameVariables vars = ((GameObject) context).getVariables();
        // The target is bound to the unit, as TargetSelectAction binds what it finds.
        findUnit(vars, unitId).bindObject(findUnit(vars, targetId), count, offset);
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
