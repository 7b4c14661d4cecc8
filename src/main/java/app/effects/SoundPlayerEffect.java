/*
 * Plays a sound from the game data and restarts it on each execution. start opens the clip for
 * soundId and sets its loop count, so start must run before execute.
 */
package app.effects;

import java.io.DataInputStream;
import app.pool.GameObject;
import app.render.Playback;
import core.Loadable;
import script.Action;

public class SoundPlayerEffect extends Action implements Loadable {
    private short soundId;
    private byte loopCount;
    private Playback clip;

    @Override
    public void load(DataInputStream stream) throws Exception {
        soundId = stream.readShort();
        loopCount = stream.readByte();
    }

    @Override
    public void start(GameObject parent) {
        super.start(parent);
        clip = gameData.openSound(soundId, 0);
        clip.setLoopCount(loopCount);
    }

    @Override
    public int execute(GameObject parent) {
        try {
            // A clip that is still playing is stopped before start is called again. Any exception
            // is printed and swallowed, so execute returns 0 either way.
            if (clip.isPlaying()) {
                clip.stop();
            }
            clip.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
