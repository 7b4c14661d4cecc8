/*
 * Decodes a guide id and a count, then either runs the guide addin directly when the id is
 * negative or shows that guide with a listener that finishes the addin after count completions.
 */
package app.protocol;

import java.io.DataInputStream;

import command.Command;
import command.Context;
import engine.App;
import guide.CompletionListener;
import guide.GuideAddin;

public class GuideCommand extends Command {

    private CompletionListener callback;
    private short guideId;
    private short count;

    public GuideCommand() {
        callback = null;
    }

    @Override
    public void read(DataInputStream in) throws Exception {
        guideId = in.readShort();
        count = in.readShort();
        // The listener is built only for a non-negative id and a positive count; otherwise
        // callback stays null, as the constructor set it.
        if (guideId > -1 && count > 0) {
            callback = new CompletionListener() {

                @Override
                public void complete() {
                    // Each completion decrements the shared count field; with count 3 the third
                    // call reaches 0 and finishes the addin, and later calls go below zero without
                    // finishing again.
                    count--;
                    if (count == 0)
                        App.getEngine().getGuideAddin().finish();
                }
            };
        }
    }

    @Override
    public byte execute(Context context) {
        GuideAddin addin = App.getEngine().getGuideAddin();
        if (guideId < 0) {
            addin.execute();
        } else {
            addin.showGuide(guideId, callback);
        }

        return 0;
    }

    @Override
    public void dispose() {
        super.dispose();

        callback = null;
    }

    public String toString() {
        return super.toString();
    }
}
