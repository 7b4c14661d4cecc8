/*
 * Script command that clears either a unit's bound objects or the animation engine's pooled
 * sprites, chosen by kind.
 */
package app.protocol;

import java.io.DataInputStream;

import app.pool.GameObject;
import command.Command;
import command.Context;
import engine.App;
import game.anim.AnimationEngine;

public class ClearCommand extends Command {

    private short unitId;
    private byte kind;

    @Override
    public void read(DataInputStream in) throws Exception {
        // unitId is always read but is used only by kind 0.
        unitId = in.readShort();
        kind = in.readByte();
    }

    @Override
    public byte execute(Context context) {
        // Kind 0 clears the objects bound to the unit, kind 1 the pooled animation sprites.
        switch (kind) {
            case 0:
                findUnit(((GameObject) context).getVariables(), unitId).clearBindingObjects();
                break;
            case 1:
                ((AnimationEngine) App.getEngine().getAddin(9)).clearSprites();
                break;
        }
        // Kinds other than 0 and 1 reach this point with no effect.
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
