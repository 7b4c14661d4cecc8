/*
 * Reads a unit id and an operation byte, plus a target id except for op 2, then makes the resolved
 * unit attack, follow or stop its target.
 */
package app.protocol;

import java.io.DataInputStream;

import app.map.GameVariables;
import command.Command;
import command.Context;
import app.pool.GameObject;

public class TargetOpCommand extends Command {

    private short unitId;
    private short target;
    private byte op;

    @Override
    public void read(DataInputStream in) throws Exception {
        unitId = in.readShort();
        op = in.readByte();
        // op 2 carries no target
        if (op != 2) {
            target = in.readShort();
        }
    }

    @Override
    public byte execute(Context context) {
        GameVariables vars = ((GameObject) context).getVariables();
        GameObject unit = findUnit(vars, unitId);

        // Both target cases resolve the target id read from the stream; an op other than 0, 1 or 2
        // does nothing and still returns 0.
        switch (op) {
            case 0:
                unit.attackTarget(findUnit(vars, target));
                break;
            case 1:
                unit.followTarget(findUnit(vars, target));
                break;
            case 2:
                unit.stopTarget();
                break;
        }

        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
