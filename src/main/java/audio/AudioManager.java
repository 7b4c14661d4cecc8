/*
 * Wraps the platform audio manager. When given an Activity, the constructor points the volume keys
 * at the music stream; it then requests permanent music focus with this object as the listener.
 * Focus changes pause or resume every SoundPlayer, and dispose gives the focus back.
 */
package audio;

import android.app.Activity;
import android.content.Context;

import app.render.SoundPlayer;

/**
 * Holds the music audio focus for the game while it runs: the volume keys control the music
 * stream, and the game's players pause while another app takes the focus.
 */
public class AudioManager implements android.media.AudioManager.OnAudioFocusChangeListener {
    private android.media.AudioManager manager;
    private final Context context;

    public AudioManager(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            ((Activity) context).setVolumeControlStream(android.media.AudioManager.STREAM_MUSIC);
        }
        manager = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The request's result is ignored; the listener reacts only to later focus changes.
        manager.requestAudioFocus(this, android.media.AudioManager.STREAM_MUSIC, android.media.AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == android.media.AudioManager.AUDIOFOCUS_GAIN) {
            // Only a game in front plays on; one in the background resumes in GameListener.resume.
            if (!(context instanceof Activity) || ((Activity) context).hasWindowFocus()) {
                SoundPlayer.resumeAll();
            }
        } else if (focusChange == android.media.AudioManager.AUDIOFOCUS_LOSS
                || focusChange == android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            SoundPlayer.pauseAll();
        }
    }

    public void dispose() {
        // manager is nulled, so a second dispose does nothing.
        if (manager != null) {
            manager.abandonAudioFocus(this);
            manager = null;
        }
    }
}
