/*
 * Stores a random number in one register of a unit found in the event owner's variables.
 */
package app.protocol;

import java.io.DataInputStream;

import app.pool.GameObject;
import command.Command;
import command.Context;
import events.ConditionUtil;

public class RandomCommand extends Command {

    private short unitId;
    private short slot;
    private int min;
    private int max;

    @Override
    public void read(DataInputStream in) throws Exception {
        unitId = in.readShort();
        slot = in.readShort();
        min = in.readInt();
        max = in.readInt();
    }

    @Override
    public byte execute(Context context) {
        GameObject unit = findUnit(((GameObject) context).getVariables(), unitId);
        // A random value from min to max goes into the unit's register.
        unit.registers[slot] = ConditionUtil.randomBetween(min, max);
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
