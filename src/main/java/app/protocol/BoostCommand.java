/*
 * Script command that gives a unit a timed stat buff. It reads unit id, stat id, amount and
 * duration, 14 bytes in all. execute passes the last three unchanged to addBuff on the unit found
 * by unitId.
 */
package app.protocol;

import java.io.DataInputStream;

import app.pool.GameObject;
import command.Command;
import command.Context;

public class BoostCommand extends Command {

    private short unitId;
    private int statId;
    private int amount;
    private int duration;

    @Override
    public void read(DataInputStream in) throws Exception {
        unitId = in.readShort();
        statId = in.readInt();
        amount = in.readInt();
        duration = in.readInt();
    }

    @Override
    public byte execute(Context context) {
        GameObject unit = findUnit(((GameObject) context).getVariables(), unitId);
        unit.addBuff(statId, amount, duration);
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
