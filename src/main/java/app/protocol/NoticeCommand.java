package app.protocol;

import java.io.DataInputStream;

import command.Command;
import command.Context;
import engine.App;

public class NoticeCommand extends Command {

    private int textId;
    private int count;
    private int x;
    private int y;
    private int width;
    private int height;
    private int delay;

    @Override
    public void read(DataInputStream in) throws Exception {
        textId = in.readInt();
        count = in.readInt();
        x = in.readInt();
        y = in.readInt();
        width = in.readInt();
        height = in.readInt();
        delay = in.readInt();
    }

    @Override
    public byte execute(Context context) {
        // The text of the engine's text table is shown as a tip.
        App.getEngine().showTips(App.getEngine().getText(textId), count, x, y, width, height, delay);
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
