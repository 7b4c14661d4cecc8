/*
 * Makes an event wait on the engine's shared mouse event. Returning 1 keeps the event on this
 * command on each frame until a matching press arrives.
 */
package app.protocol;

import java.io.DataInputStream;

import app.pool.GameObject;
import app.ui.MouseEvent;
import command.Command;
import command.Context;
import engine.App;

public class MouseCommand extends Command {

    private short unitId;
    private boolean onUnit;

    @Override
    public void read(DataInputStream in) throws Exception {
        unitId = in.readShort();
        onUnit = in.readBoolean();
    }

    @Override
    public byte execute(Context context) {
        MouseEvent event = App.getEngine().getMouseEvent();
        // The event waits for a press (mouse type 0), anywhere or, with onUnit, on the unit; the press
        // is used up.
        if (event.getMouseType() == 0
                && (!onUnit || findUnit(((GameObject) context).getVariables(), unitId).hitTest(event))) {
            event.setMouseType(-1);
            return 0;
        }
        return 1;
    }

    public String toString() {
        return super.toString();
    }
}
