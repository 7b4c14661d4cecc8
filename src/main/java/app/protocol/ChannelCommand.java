/*
 * Script command that adds an amount to one resource channel of a unit found by unitId. The record
 * is a short, a byte and an int.
 */
package app.protocol;

import java.io.DataInputStream;

import app.pool.GameObject;
import command.Command;
import command.Context;

public class ChannelCommand extends Command {

    private short unitId;
    private byte channel;
    private int amount;

    @Override
    public void read(DataInputStream in) throws Exception {
        unitId = in.readShort();
        channel = in.readByte();
        amount = in.readInt();
    }

    @Override
    public byte execute(Context context) {
        GameObject unit = findUnit(((GameObject) context).getVariables(), unitId);
        // The amount is added on the resource channel, as ScaledStatAction adds its scaled amounts.
        unit.addResource(channel, amount, amount > 0, unit.stats[27]);
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
