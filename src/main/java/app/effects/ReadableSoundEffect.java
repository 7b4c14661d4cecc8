/*
 * Plays a sound clip that is stored inline in the action data. load builds the AudioClip and lets
 * it read its own bytes, execute plays it for the parent, and dispose releases it.
 */
package app.effects;

import java.io.DataInputStream;
import audio.AudioClip;
import app.pool.GameObject;
import core.Loadable;
import script.Action;

public class ReadableSoundEffect extends Action implements Loadable {
    private AudioClip sound;

    @Override
    public void load(DataInputStream stream) throws Exception {
        // This flag goes to the AudioClip constructor, so it must come before the clip's own bytes
        // in the stream.
        boolean extended = stream.readBoolean();
        sound = new AudioClip(extended);
        sound.load(stream);
    }

    @Override
    public void start(GameObject parent) {
        super.start(parent);
    }

    @Override
    public int execute(GameObject parent) {
        // sound stays null if load never ran.
        if (sound != null) {
            sound.play(parent);
        }
        return 0;
    }

    @Override
    public void dispose() {
        super.dispose();
        if (sound != null) {
            sound.release();
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
