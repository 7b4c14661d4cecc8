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
    private short itemId;

    @Override
    public void read(DataInputStream in) throws Exception {
        // The wire order is unit, slot, amount, item id, which differs from the order the fields are
        // declared in.
        unitId = in.readShort();
        slot = in.readShort();
        amount = in.readShort();
        itemId = in.readShort();
    }

    @Override
    public byte execute(Context context) {
        GameVariables vars = ((GameObject) context).getVariables();
        GameObject unit = findUnit(vars, unitId);
        // unitId must resolve to a unit; slot, amount and the item id (-1 for none) are passed
        // through unchanged.
        unit.applyEffect(slot, amount, itemId);
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
