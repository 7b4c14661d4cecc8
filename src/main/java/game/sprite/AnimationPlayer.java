/*
 * Wraps one SpriteControl and remembers a start frame, so a Playable can be restarted from the
 * same point. Every call is passed on to the control, which owns the frame position, the tick
 * count and the end flag.
 */
package game.sprite;

import anim.Playable;
import app.render.Renderer;
import resources.Disposable;

/**
 * Plays a Playable through a SpriteControl (a new one when none is given), from a start frame.
 */
public class AnimationPlayer implements Disposable
{
    private SpriteControl control;
    private int startFrame;

    public AnimationPlayer( SpriteControl control ) {
        // A null argument is replaced here, so the other methods never meet a null control before
        // dispose.
        this.control = control != null ? control : new SpriteControl();
    }

    public void setPlayable( Playable playable ) {
        control.setPlayable( playable );
    }

    /**
     * Frame that start plays from; apply also moves there now.
     */
    public void setStartFrame( int frame, boolean apply ) {
        startFrame = frame;
        // Without apply, the stored frame takes effect only at the next start.
        if( apply ) {
            control.reset( frame );
        }
    }

    public void setDelay( int delay ) {
        control.setDelay( delay );
    }

    public void start() {
        // Restarts from the stored start frame, with the tick count and the end flag cleared by
        // reset.
        control.reset( startFrame );
    }

    /**
     * One tick; true when it finished the last frame (see SpriteControl.advance).
     */
    public boolean advance( boolean hold ) {
        return control.advance( hold );
    }

    public boolean isFrameEnd() {
        return control.isEnded();
    }

    public int getFrame() {
        return control.getFrame();
    }

    /**
     * Draws the current frame; advance moves it on.
     */
    public void paint( Renderer renderer, int x, int y, boolean flipped, float scaleX, float scaleY ) {
        control.paint( renderer, x, y, flipped, scaleX, scaleY );
    }

    public void dispose() {
        // dispose nulls the control, so a second dispose does nothing.
        if( control != null ) {
            control.dispose();
            control = null;
        }
    }
}
