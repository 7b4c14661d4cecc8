/*
 * Reads a sound reference from a data stream and plays it through a player opened lazily from the
 * game-data add-in; release closes that player.
 */
package audio;

import java.io.DataInputStream;

import app.pool.GameObject;
import app.render.Playback;
import engine.App;

/**
 * A sound of the game-data sound table as a script or event list names it, played through
 * GameData.openSound (SoundPlayer). Format: short sound id, byte loop count (-1 loops), and, for
 * an extended clip, a byte player type (0 or 1, see SoundPlayer.create; plain clips use 0).
 */
public class AudioClip {
	private boolean extended;

	private short soundId;

	private byte loopCount, type;

	private Playback playback;

	public AudioClip() {
		this(false);
	}

	public AudioClip(final boolean extended) {
		this.extended = extended;
	}

	public void load(final DataInputStream dis) throws Exception {
		soundId = dis.readShort();
		loopCount = dis.readByte();
		if (extended) {
			// Plain clips never read this byte, so their type stays 0.
			type = dis.readByte();
		}
	}

	/**
	 * The player is opened on the first play and kept; a clip still playing starts again.
	 */
	public void play(final GameObject owner) {
		if (playback == null) {
			playback = App.getInstance().getGameDataAddin().openSound(soundId, type);
			// The loop count is applied only when the player is opened, so a later load does not
			// change a player that is already open.
			playback.setLoopCount(loopCount);
		}
		if (playback.isPlaying()) {
			playback.stop();
		}
		playback.start();
	}

	public void release() {
		if (playback != null) {
			playback.close();
			// Cleared so that a later play opens a new player.
			playback = null;
		}
	}
}
