/*
 * Tracks the current frame, a tick count and an end flag for one Playable, moving them one tick
 * per advance; paint draws whichever frame is current. Only reset, setPlayable and advance change
 * the position. dispose drops the Playable, so later advances take the empty path and return
 * false.
 */
package game.sprite;

import anim.Playable;
import app.render.Renderer;
import resources.Disposable;

/**
 * The playback position in one Playable: the frame shown and the ticks it has been shown. Each
 * advance is one tick; a frame lasts its own duration, or the delay when one is set.
 */
public class SpriteControl implements Disposable
{
    private Playable playable;
    private int frame;
    private int tick;
    /**
     * -1 means no fixed delay; any value from 0 up overrides the duration of every frame.
     */
    private int delay = -1;
    private boolean ended;

    public SpriteControl() {
    }

    public SpriteControl( Playable playable ) {
        this.playable = playable;
    }

    public void setPlayable( Playable playable ) {
        this.playable = playable;
        reset( 0 );
    }

    public void reset( int startFrame ) {
        frame = startFrame;
        tick = 0;
        ended = false;
    }

    public int getFrame() {
        return frame;
    }

    /**
     * Ticks per frame for every frame; -1 uses each frame's own duration.
     */
    public void setDelay( int delay ) {
        this.delay = delay;
    }

    /**
     * Moves one tick on and returns true when that tick finished the last frame. The position then
     * wraps to frame 0, or stays on the last frame when hold is set. Frames of 2, 1 and 1 ticks end
     * on the fourth call.
     */
    public boolean advance( boolean hold ) {
        // The end flag is cleared first, so isEnded is true only directly after the tick that
        // finished the run.
        ended = false;
        int count = playable == null ? 0 : playable.getFrameCount();
        if( count == 0 ) {
            return false;
        }
        // Because tick is raised before the test, a duration of 0 or 1 moves on at every call;
        // with a delay of 3, each frame shows for three calls.
        int duration = delay > -1 ? delay : playable.getFrameDuration( frame );
        if( ++tick < duration ) {
            return false;
        }
        tick = 0;
        // With 3 frames, frame 2 is the last one: the tick that finishes it ends the run instead
        // of moving to another frame.
        if( frame + 1 < count ) {
            frame++;
            return false;
        }
        ended = true;
        if( !hold ) {
            frame = 0;
        }
        return true;
    }

    /**
     * True when the last advance finished the last frame.
     */
    public boolean isEnded() {
        return ended;
    }

    public void paint( Renderer renderer, int x, int y, boolean flipped, float scaleX, float scaleY ) {
        // Nothing is drawn when there is no Playable or it has no frames, which matches the empty
        // case in advance.
        if( playable != null && playable.getFrameCount() > 0 ) {
            playable.paintFrame( renderer, frame, x, y, flipped, scaleX, scaleY );
        }
    }

    @Override
    public void dispose() {
        playable = null;
    }
}
