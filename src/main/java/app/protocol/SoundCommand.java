/*
 * Plays a sound clip that is read with the command, at the unit that runs the event, and releases
 * the clip when the command is disposed.
 */
package app.protocol;

import java.io.DataInputStream;

import app.pool.GameObject;
import audio.AudioClip;
import command.Command;
import command.Context;

public class SoundCommand extends Command {

    private AudioClip sound;

    @Override
    public void read(DataInputStream in) throws Exception {
        // As ReadableSoundEffect: a flag, then the clip's own data.
        sound = new AudioClip(in.readBoolean());
        sound.load(in);
    }

    @Override
    public byte execute(Context context) {
        sound.play((GameObject) context);
        return 0;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Guarded and then nulled, so a second dispose, or a dispose before read, releases
        // nothing.
        if (sound != null) {
            sound.release();
            sound = null;
        }
    }

    public String toString() {
        return super.toString();
    }
}
