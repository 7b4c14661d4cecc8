/*
 * Reads a unit id, action byte and amount, and forwards them to the engine's notifyUpdateUI.
 */
package app.protocol;

import java.io.DataInputStream;

import app.map.GameVariables;
import command.Command;
import command.Context;
import engine.App;
import app.pool.GameObject;

public class UnitActionCommand extends Command {

    private short unitId;
    private byte action;
    private short amount;

    @Override
    public void read(DataInputStream in) throws Exception {

        unitId = in.readShort();
        action = in.readByte();
        amount = in.readShort();
    }

    @Override
    public byte execute(Context context) {
        GameVariables vars = ((GameObject) context).getVariables();

        // Actions 0 to 2 resolve the unit id and pass that unit; actions 3 and 4 pass null, so
        // unitId goes unused for them; any other action is ignored and still returns 0.
        switch (action) {
            case 0:
            case 1:
            case 2: {
                GameObject unit = findUnit(vars, unitId);
                App.getEngine().notifyUpdateUI(unit, action, amount);
            }
            break;
            case 3:
            case 4:
                App.getEngine().notifyUpdateUI(null, action, amount);
                break;
        }

        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
