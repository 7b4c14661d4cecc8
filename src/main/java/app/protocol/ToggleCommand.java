/*
 * Reads a unit id, action byte and flag, then passes the action to the animation addin fetched at
 * construction, with either no unit or the resolved unit.
 */
package app.protocol;

import java.io.DataInputStream;

import command.Command;
import command.Context;
import engine.App;
import app.pool.GameObject;
import game.anim.AnimationEngine;

public class ToggleCommand extends Command {
	
	private boolean flag;
	private short unitId;
	private byte action;
    private AnimationEngine handler;
	
	public ToggleCommand() {
        // The addin is taken once per instance, so the engine must exist before a ToggleCommand is
        // constructed.
        handler = (AnimationEngine) App.getEngine().getAddin(9);
	}
	
	@Override
	public void read(DataInputStream in) throws Exception {
		unitId = in.readShort();
		action = in.readByte();
		flag = in.readBoolean();
	}
	
	@Override
	public byte execute(Context context) {
		// When flag is set, unitId is not looked up at all and null is passed.
		if(flag) {
            handler.setSelectionByMode(null, action);
		} else {
			GameObject unit = findUnit(((GameObject) context).getVariables(), unitId);
            handler.setSelectionByMode(unit, action);
		}
		
		return 0;		
	}
	
	public String toString() {
		return super.toString();		
	}	
}
