/*
 * Plays or stops background music from a script. A single static playback is shared by all
 * instances, so any music command stops music that another one started.
 */
package app.protocol;

import java.io.DataInputStream;

import app.render.Playback;
import command.Command;
import command.Context;
import engine.App;

public class MusicCommand extends Command {

    // The music that plays; one at a time.
    private static Playback music;
    
    private short soundId;
    private byte loopCount;

    @Override
    public void read(DataInputStream in) throws Exception {
        soundId = in.readShort();
        loopCount = in.readByte();
    }

    @Override
    public byte execute(Context context) {
        // The music that plays is stopped; a negative id plays nothing new.
        if (music != null) {
            music.stop();
            // Cleared before any new open, so a negative id leaves no playback behind.
            music = null;
        }
        if (soundId >= 0) {
            music = App.getEngine().getGameDataAddin().openSound(soundId, 1);
            music.setLoopCount(loopCount);
            music.start();
        }
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
