/*
 * Applies a modifier read from the stream to a unit. The unit and the user are looked up by id in
 * the event owner's variables each time the command runs.
 */
package app.protocol;

import java.io.DataInputStream;

import app.map.GameVariables;
import app.pool.GameObject;
import command.Command;
import command.Context;
import effects2.Modifier;

public class ModifierCommand extends Command {

    private short unitId;
    private short userId;
    /**
     * Created with the command and filled by load, so each command keeps its own modifier for
     * every run.
     */
    private Modifier modifier = new Modifier();

    @Override
    public void read(DataInputStream in) throws Exception {
        unitId = in.readShort();
        userId = in.readShort();
        modifier.load(in);
    }

    @Override
    public byte execute(Context context) {
        GameVariables vars = ((GameObject) context).getVariables();
        // The user applies the modifier to the unit, with no skill instance.
        modifier.apply(findUnit(vars, unitId), null, findUnit(vars, userId));
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
