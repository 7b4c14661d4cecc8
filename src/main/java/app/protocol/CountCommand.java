/*
 * Script command that stores the scene's actor count for actorType into the owner's register slot.
 * The record is two shorts.
 */
package app.protocol;

import java.io.DataInputStream;

import app.pool.GameObject;
import command.Command;
import command.Context;
import engine.App;

public class CountCommand extends Command {

    private short actorType;
    private short slot;

    @Override
    public void read(DataInputStream in) throws Exception {
        actorType = in.readShort();
        slot = in.readShort();
    }

    @Override
    public byte execute(Context context) {
        // The number of actors of the type in the scene goes into the owner's register.
        ((GameObject) context).registers[slot] = App.getEngine().getSceneAddin().getActorCount(actorType);
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
