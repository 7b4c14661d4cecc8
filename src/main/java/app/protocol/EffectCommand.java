package app.protocol;

import java.io.DataInputStream;

import app.map.GameVariables;
import command.Command;
import command.Context;
import app.pool.GameObject;

public class EffectCommand extends Command {

    private short slot;
    private short amount;
    private short unitId;
    private short delay;

    @Override
    public void read(DataInputStream in) throws Exception {
        // The wire order is unit, slot, amount, delay, which differs from the order the fields are
        // declared in.
        unitId = in.readShort();
        slot = in.readShort();
        amount = in.readShort();
        delay = in.readShort();
    }

    @Override
    public byte execute(Context context) {
        GameVariables vars = ((GameObject) context).getVariables();
        GameObject unit = findUnit(vars, unitId);
        // unitId must resolve to a unit; slot, amount and delay are passed through unchanged.
        unit.applyEffect(slot, amount, delay);
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
