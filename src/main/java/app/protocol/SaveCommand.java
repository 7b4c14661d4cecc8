/*
 * Writes the game to the save slot whose index is read as an int, and lets the event go on at
 * once.
 */
package app.protocol;

import java.io.DataInputStream;

import command.Command;
import command.Context;
import engine.App;

public class SaveCommand extends Command {

    private int saveIndex;

    @Override
    public void read(DataInputStream in) throws Exception {
        saveIndex = in.readInt();
    }

    @Override
    public byte execute(Context context) {
        App.getEngine().saveGameArchive(saveIndex);
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
