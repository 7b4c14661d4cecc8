/*
 * Reads target x and y as shorts, then registers itself with state module 11, switches to that
 * state and returns 1.
 */
package app.protocol;

import java.io.DataInputStream;

import command.Command;
import command.Context;
import engine.App;
import state.TargetState;

public class TargetPosCommand extends Command {

	private short targetX;
    private short targetY;

    @Override
	public void read(DataInputStream in) throws Exception {
		targetX = in.readShort();
		targetY = in.readShort();
	}

	@Override
	public byte execute(Context context) {
        TargetState state = (TargetState) App.getEngine().getModule(11);
        // setTarget comes before switchState, so module 11 already holds these coordinates.
        state.setTarget(this);
        App.getEngine().switchState(11);
		return 1;
	}

    public short getTargetY() {
        return targetY;
    }

    public String toString() {
		return super.toString();		
	}

	public short getTargetX() {
        return targetX;
    }
}
