/*
 * Script command that changes one attribute slot of a unit. read loads a fixed-size record from
 * the stream. execute later applies it to the unit found by unitId in the owner's variables,
 * combining the slot's current value with bonus and amount through the operation opType.
 */
package app.protocol;

import java.io.DataInputStream;

import app.pool.GameObject;
import util.Ops;
import command.Command;
import command.Context;

public class AttributeCommand extends Command {

    private short unitId;
    private byte slot;
    private byte opType;
    private int bonus;
    private int amount;
    private boolean checkFlag;

    @Override
    public void read(DataInputStream in) throws Exception {
        unitId = in.readShort();
        slot = in.readByte();
        opType = in.readByte();
        bonus = in.readInt();
        amount = in.readInt();
        checkFlag = in.readBoolean();
    }

    @Override
    public byte execute(Context context) {
        GameObject unit = findUnit(((GameObject) context).getVariables(), unitId);
        // As AttributeAction: the operation sees the value from before the change, and flag 64 is
        // consulted only when checkFlag is set.
        int current = unit.values[slot];
        boolean flagged = checkFlag && unit.checkFlag(64);
        unit.setAttribute(slot, Ops.calc(opType, current, bonus, amount), flagged, unit.stats[27]);
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
