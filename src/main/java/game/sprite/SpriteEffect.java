package game.sprite;

import app.render.Renderer;

/**
 * Plays the animations of one sprite file for one unit: draw paints animation index's current
 * sprite, and flush (once a frame) moves the drawn animations on.
 */
public class SpriteEffect extends SpriteFactory
{
    private SpriteData data;

    public SpriteEffect( SpriteData data ) {
        this.data = data;
    }

    /**
     * The sprite that animation index shows now, or null when the file or that animation is not
     * loaded.
     */
    public Sprite getSprite( int index ) {
        Animation animation = getAnimation( index );
        return animation == null ? null : getSprite( animation );
    }

    public void draw( Renderer renderer, int index, int x, int y, boolean flipped ) {
        Animation animation = getAnimation( index );
        if( animation != null ) {
            drawAnimation( renderer, animation, x, y, flipped, 1.0F, 1.0F, (byte)-1 );
        }
    }

    private Animation getAnimation( int index ) {
        if( data == null || data.isEmpty() || index < 0 || index >= data.getAnimationCount() ) {
            return null;
        }
        return data.getAnimation( index );
    }

    @Override
    public void dispose() {
        super.dispose();
        data = null;
    }
}
