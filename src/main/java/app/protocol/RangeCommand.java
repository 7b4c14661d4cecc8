/*
 * Skips part of an event when a unit's register lies outside a range.
 */
package app.protocol;

import java.io.DataInputStream;

import app.pool.GameObject;
import command.Command;
import command.Context;
import engine.App;

public class RangeCommand extends Command {

    private short unitId;
    private short slot;
    private int min;
    private int max;
    private short count;

    @Override
    public void read(DataInputStream in) throws Exception {
        unitId = in.readShort();
        slot = in.readShort();
        min = in.readInt();
        max = in.readInt();
        count = in.readShort();
    }

    @Override
    public byte execute(Context context) {
        GameObject unit = findUnit(((GameObject) context).getVariables(), unitId);
        // When the unit's register is outside min to max, the count commands after this one are left
        // out.
        int value = unit.registers[slot];
        // Both ends count as inside: with min 10 and max 20, the values 10 and 20 let the next
        // commands run, while 25 skips count of them.
        if (value < min || value > max) {
            App.getEngine().getScriptAddin().skip(count);
        }
        // Returns 0 in both cases; only the skip changes what runs next.
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
