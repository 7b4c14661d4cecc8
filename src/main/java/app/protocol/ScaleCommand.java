/*
 * Adds an amount scaled by the unit's stats to one of its resources, choosing the stats and
 * resource channel by a mode byte.
 */
package app.protocol;

import java.io.DataInputStream;

import app.pool.GameObject;
import command.Command;
import command.Context;

public class ScaleCommand extends Command {

    private short unitId;
    private byte mode;

    @Override
    public void read(DataInputStream in) throws Exception {
        unitId = in.readShort();
        mode = in.readByte();
    }

    @Override
    public byte execute(Context context) {
        GameObject unit = findUnit(((GameObject) context).getVariables(), unitId);
        int[] stats = unit.values;
        // As ScaledStatAction: mode 0 adds stats[1] * stats[26] / 10000, scaled by stats[37], on channel
        // 0; mode 1 adds stats[3] * stats[27] / 10000, scaled by stats[38], on channel 2.
        long amount;
        switch (mode) {
            case 0:
                // Worked example: stats[1] 5000 and stats[26] 2000 give 5000 * 2000 / 10000 =
                // 1000; stats[37] 5000 then gives 1000 * 15000 / 10000 = 1500. The first product
                // is int arithmetic; only the scaling step is done in long.
                amount = (long) (stats[1] * stats[26] / 10000) * (long) (stats[37] + 10000) / 10000L;
                // The third argument is true only for a positive amount. A mode other than 0 or 1
                // adds nothing.
                unit.addResource(0, (int) amount, amount > 0L, unit.stats[27]);
                break;
            case 1:
                amount = (long) (stats[3] * stats[27] / 10000) * (long) (stats[38] + 10000) / 10000L;
                unit.addResource(2, (int) amount, amount > 0L, unit.stats[27]);
                break;
        }
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
