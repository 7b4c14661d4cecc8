/*
 * Script command that ends the game, either after asking the player through a message box or
 * straight away. One boolean read from the stream makes the choice.
 */
package app.protocol;

import java.io.DataInputStream;

import command.Command;
import command.Context;
import engine.App;

public class ExitCommand extends Command {

    private boolean ask;

    @Override
    public void read(DataInputStream in) throws Exception {
        ask = in.readBoolean();
    }

    @Override
    public byte execute(Context context) {
        // With ask set the player is asked first.
        if (ask) {
            App.getEngine().exitGameMessageBox();
        } else {
            App.getEngine().exitApplication();
        }
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
