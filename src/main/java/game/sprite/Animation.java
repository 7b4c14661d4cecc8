/*
 * Loads a sequence of sprites from a stream and plays them through the Playable interface, one
 * Sprite per frame. readFrom must run before any member that touches the frames, because it builds
 * the frame array and totals the ticks in frameLength. Painting a frame first selects the owning
 * SpriteData's texture pages through Part, then hands the drawing to that frame's Sprite. dispose
 * releases every frame and leaves the array null.
 */
package game.sprite;

import java.io.DataInputStream;

import anim.Playable;
import app.part.Part;
import app.render.Renderer;

/**
 * Represents a sequence of sprite frames. Frame i is shown for its sprite's frameCount plus one
 * ticks.
 */
public class Animation extends Asset implements Playable
{
    /**
     * Set by readFrom; null before it runs and after dispose, when getFrameCount and paintFrame
     * cannot be used.
     */
    private Sprite[] frames;
    private int frameLength;
    private SpriteData owner;

    protected Animation( SpriteData _owner ) {
        owner = _owner;
    }

    public Sprite[] getFrames() {
        return frames;
    }

    protected Animation readFrom( DataInputStream dis, SpriteBank _refFont )
            throws Exception
    {
        setFont( _refFont );
        // Reset so that a second readFrom does not add to the previous total.
        this.frameLength = 0;

        short size = dis.readShort();
        this.frames = new Sprite[ size ];
        // Example: three frames whose sprites have frameCount 2, 0 and 4 give frameLength 3 + 1 +
        // 5 = 9.
        for( int i = 0; i < size; i++ ) {
            Sprite unit = new Sprite( this );
            // Sprite.readFrom returns the same object, so frames[i] ends up being unit.
            this.frames[ i ] = unit.readFrom( dis, _refFont );
            this.frameLength += unit.getFrameCount() + 1;
        }

        return this;
    }

    @Override
    public void dispose() {
        for( int i = 0; i < frames.length; i++ ) {
            if( frames[ i ] != null ) {
                frames[ i ].dispose();
            }
        }
        frames = null;
    }

    public int getFrameLength() {
        return frameLength;
    }

    /**
     * A new playback position at the first frame.
     */
    public SpriteControl getControl() {
        return new SpriteControl( this );
    }

    /**
     * Selects the owner's texture pages for the parts painted next.
     */
    public void usePages() {
        // Part.usePages is a static selection shared by all painting, and a null owner selects
        // null pages.
        Part.usePages( owner == null ? null : owner.getPages() );
    }

    @Override
    public int getFrameCount() {
        return frames.length;
    }

    @Override
    public int getFrameDuration( int frame ) {
        return frames[ frame ].getFrameCount() + 1;
    }

    @Override
    public void paintFrame( Renderer renderer, int frame, int x, int y, boolean flipped, float scaleX, float scaleY ) {
        // Pages are selected again on every frame because an animation of another SpriteData may
        // have changed the shared selection since the last paint.
        usePages();
        frames[ frame ].paint( renderer, x, y, flipped, scaleX, scaleY );
    }
}
