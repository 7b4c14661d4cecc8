/*
 * Holds a rectangle plus one extra byte, read from a stream as four shorts and a byte, nine bytes
 * in all.
 */
package game.sprite;

import java.io.DataInputStream;

import app.geom.Rect2;
import engine.Loadable;

/**
 * An axis-aligned rectangle that also includes an extra byte value.
 */
public class Box extends Rect2 implements Loadable
{
    /**
     * Shared instance used by Sprite when a box is absent; Sprite copies from it with copyBoxTo
     * rather than handing it out to be changed.
     */
    public static final Box EMPTY = new Box();

    @Override
    public void readFrom( DataInputStream in )
            throws Exception
    {
        x = in.readShort();
        y = in.readShort();
        width = in.readShort();
        height = in.readShort();
        extra = in.readByte();
    }

    public byte getExtra() {
        return extra;
    }

    /**
     * Copies all five values into the given box and leaves this one unchanged.
     */
    public void copyBoxTo( Box box ) {
        box.x = x;
        box.y = y;
        box.width = width;
        box.height = height;
        box.extra = extra;
    }

    public void reset() {
        extra = 0;
        height = 0;
        width = 0;
        y = 0;
        x = 0;
    }

    private byte extra;
}
