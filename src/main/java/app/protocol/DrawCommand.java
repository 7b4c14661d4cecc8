/*
 * Script command that draws from a trigger table onto a unit. It reads unit id, table index, two
 * int arguments and a flag short (14 bytes), then calls drawTable with them.
 */
package app.protocol;

import java.io.DataInputStream;

import app.pool.GameObject;
import util.Ops;
import command.Command;
import command.Context;
import engine.App;
import tables.Triggers;
import trigger.Trigger;

public class DrawCommand extends Command {

    private short unitId;
    private short tableIndex;
    private int argA;
    private int argB;
    private short drawFlags;

    @Override
    public void read(DataInputStream in) throws Exception {
        unitId = in.readShort();
        tableIndex = in.readShort();
        argA = in.readInt();
        argB = in.readInt();
        drawFlags = in.readShort();
    }

    @Override
    public byte execute(Context context) {
        GameObject unit = findUnit(((GameObject) context).getVariables(), unitId);
        // As DrawAction, with the two draw arguments given directly; bits 1, 2 and 4 of drawFlags give
        // the three boolean arguments.
        Trigger trigger = ((Triggers) App.getEngine().getAddin(12)).getTrigger(tableIndex);
        // Bit 1 is negated, so drawFlags 0 passes true, false, false and drawFlags 6 passes true,
        // true, true.
        unit.drawTable(trigger, argA, argB, !Ops.hasFlag(drawFlags, 1), Ops.hasFlag(drawFlags, 2), Ops.hasFlag(drawFlags, 4));
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
