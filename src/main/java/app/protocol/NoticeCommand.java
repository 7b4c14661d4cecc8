/*
 * Shows a text from the engine's table as a tip. Seven ints are read in a fixed order and passed
 * to showTips unchanged.
 */
package app.protocol;

import java.io.DataInputStream;

import command.Command;
import command.Context;
import engine.App;

public class NoticeCommand extends Command {

    /**
     * Index into the engine's text table, looked up each time the command runs, not when it is
     * read.
     */
    private int textId;
    private int count;
    private int fontId;
    private int textSize;
    private int textColor;
    private int shadowColor;
    private int delay;

    @Override
    public void read(DataInputStream in) throws Exception {
        textId = in.readInt();
        count = in.readInt();
        fontId = in.readInt();
        textSize = in.readInt();
        textColor = in.readInt();
        shadowColor = in.readInt();
        delay = in.readInt();
    }

    @Override
    public byte execute(Context context) {
        // The text of the engine's text table is shown as a tip.
        App.getEngine().showTips(App.getEngine().getText(textId), count, fontId, textSize, textColor, shadowColor, delay);
        // The command does not wait for the tip and returns 0 at once.
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
