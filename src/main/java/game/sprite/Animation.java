package game.sprite;

import java.io.DataInputStream;

/**
 * Represents a sequence of sprite frames.
 */
public class Animation extends Asset
{
    private Sprite[] frames;
    private int frameLength;

    protected Animation( SpriteData _owner ) {
    }

    public Sprite[] getFrames() {
        return frames;
    }

    /**
     * frameLength is reset before reading. It then grows by each frame's frameCount plus one:
     * counts 3 and 0 give 5.
     */
    protected Animation readFrom( DataInputStream dis, BitmapFont _refFont )
            throws Exception
    {
        setFont( _refFont );
        this.frameLength = 0;

        short size = dis.readShort();
        this.frames = new Sprite[ size ];
        for( int i = 0; i < size; i++ ) {
            Sprite unit = new Sprite( this );
            this.frames[ i ] = unit.readFrom( dis, _refFont );
            this.frameLength += unit.getFrameCount() + 1;
        }

        return this;
    }

    /**
     * Null frames are skipped, and the array is dropped afterwards.
     */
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
}
