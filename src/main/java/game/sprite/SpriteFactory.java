/*
 * Maps each Animation to its own SpriteControl, created on first use, and records which controls
 * were drawn since the last flush. Each draw method gets the sprite for the current frame, calls
 * usePages, paints, then marks the animation as drawn. flush advances each marked control once,
 * with looping, and empties the list. dispose forgets every position, so animations restart at
 * frame 0.
 */
package game.sprite;

import java.util.ArrayList;
import java.util.HashMap;

import app.render.Renderer;
import resources.Disposable;

/**
 * Keeps a playback position for each animation it draws. A draw paints the animation's current
 * sprite; flush then moves every animation drawn since the last flush one tick on, so an
 * animation drawn twice in a frame still advances once.
 */
public class SpriteFactory implements Disposable
{
    private HashMap<Animation, SpriteControl> controls = new HashMap<Animation, SpriteControl>();
    /**
     * Holds controls rather than animations, kept free of duplicates by markDrawn.
     */
    private ArrayList<SpriteControl> drawn = new ArrayList<SpriteControl>();

    private SpriteControl controlOf( Animation animation ) {
        SpriteControl control = controls.get( animation );
        if( control == null ) {
            control = new SpriteControl( animation );
            controls.put( animation, control );
        }
        return control;
    }

    /**
     * The sprite the animation shows now.
     */
    public Sprite getSprite( Animation animation ) {
        // The control is created on the first call, so an animation never seen before shows frame
        // 0.
        return animation.getFrames()[ controlOf( animation ).getFrame() ];
    }

    /**
     * Moves the animation to the frame holding sprite; null restarts it from its first frame. A
     * sprite of another animation leaves the position as it is.
     */
    public void setSprite( Animation animation, Sprite sprite ) {
        if( animation == null ) {
            return;
        }
        if( sprite == null ) {
            // The control is removed rather than reset, so the next use creates a fresh one at
            // frame 0 with no ticks counted.
            controls.remove( animation );
            return;
        }
        Sprite[] frames = animation.getFrames();
        // The loop does not stop at a match, so a sprite listed twice lands on its last index:
        // with frames a, b, a and sprite a, the position ends on frame 2.
        for( int i = 0; i < frames.length; i++ ) {
            if( frames[ i ] == sprite ) {
                controlOf( animation ).reset( i );
            }
        }
    }

    /**
     * alpha is the brightness, -1 for full.
     */
    public void drawAnimation( Renderer renderer, Animation animation, int x, int y, boolean flipped, float scaleX, float scaleY, byte alpha ) {
        Sprite sprite = getSprite( animation );
        animation.usePages();
        sprite.paintScaled( renderer, x, y, flipped, scaleX, scaleY, alpha );
        markDrawn( animation );
    }

    /**
     * Rotates by rotation degrees around (pivotX, pivotY) from the sprite's origin.
     */
    public void drawRotated( Renderer renderer, Animation animation, int x, int y, boolean flipped, float scaleX, float scaleY, float rotation, float pivotX, float pivotY ) {
        Sprite sprite = getSprite( animation );
        animation.usePages();
        sprite.paintFullScaled( renderer, x, y, flipped, scaleX, scaleY, rotation, pivotX, pivotY, (byte)-1 );
        markDrawn( animation );
    }

    private void markDrawn( Animation animation ) {
        SpriteControl control = controlOf( animation );
        if( !drawn.contains( control ) ) {
            drawn.add( control );
        }
    }

    public void flush() {
        for( int i = 0; i < drawn.size(); i++ ) {
            // hold is false, so an animation that reaches its last frame loops back to frame 0.
            drawn.get( i ).advance( false );
        }
        // After clearing, an animation that is not drawn again before the next flush stays on its
        // current frame.
        drawn.clear();
    }

    @Override
    public void dispose() {
        controls.clear();
        drawn.clear();
    }
}
