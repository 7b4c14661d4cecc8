/*
 * Reads one sprite piece from a stream and draws it through a Renderer, cutting its rectangle from
 * a texture page. read fills the fields in stream order. usePages must run before painting,
 * because every Part looks up its page in one shared static array at draw time. paintScaled
 * forwards to paintFullScaled with no rotation, and that method applies the transform, the
 * mirroring and the scale before calling drawRegion.
 */
package app.part;

import java.io.DataInputStream;

import app.render.Renderer;
import app.render.Sizable;
import tiles.SheetPart;

/**
 * One image piece of a sprite frame: a source rectangle on texture page index, placed at (x, y)
 * from the sprite's origin. The pages are the ones the drawer selected with usePages (the sprite
 * data's palette images), so remapping index swaps the texture a piece is cut from.
 */
public class Part
{
    /**
     * Shared by every Part, so a single usePages call switches the pages for all pieces drawn
     * after it.
     */
    private static Sizable[] pages;

    private short index;
    private short x;
    private short y;
    private short srcX;
    private short srcY;
    private short width;
    private short height;
    private byte transform;

    /**
     * Stream layout: short index, x, y, srcX, srcY, width, height, then the transform byte.
     */
    public static Part read( DataInputStream dis )
            throws Exception
    {
        // Seven shorts and one byte, so each piece takes 15 bytes of the stream.
        Part part = new Part();
        part.index = dis.readShort();
        part.x = dis.readShort();
        part.y = dis.readShort();
        part.srcX = dis.readShort();
        part.srcY = dis.readShort();
        part.width = dis.readShort();
        part.height = dis.readShort();
        part.transform = dis.readByte();
        return part;
    }

    /**
     * Selects the texture pages that the following paint calls cut from; null draws nothing.
     */
    public static void usePages( Sizable[] textures ) {
        pages = textures;
    }

    public short getIndex() {
        return index;
    }

    public void setIndex( short index ) {
        this.index = index;
    }

    /**
     * Brightness -1 is full. A flipped part is mirrored around the origin: x 2 with width 10
     * is drawn from -12 to -2.
     */
    public void paintScaled( Renderer renderer, int x, int y, boolean flipped, float scaleX, float scaleY, byte brightness ) {
        paintFullScaled( renderer, x, y, flipped, scaleX, scaleY, 0.0F, 0.0F, 0.0F, brightness );
    }

    /**
     * The rotation (degrees) turns the piece around the point (pivotX, pivotY) from the sprite's
     * origin. brightness is -1 for full.
     */
    public void paintFullScaled( Renderer renderer, int x, int y, boolean flipped, float scaleX, float scaleY, float rotation, float pivotX, float pivotY, byte brightness ) {
        // A missing page array, an index outside it or an empty slot all skip the piece silently.
        Sizable page = ( pages != null && index >= 0 && index < pages.length ) ? pages[ index ] : null;
        if( page == null ) {
            return;
        }
        // Only the low three bits select the transform. From 4 up, the drawn width is the source
        // height: x 2 with height 6 flips to left -8.
        int t = transform & 7;
        int w = t < 4 ? width : height;
        float left = this.x;
        if( flipped ) {
            t = SheetPart.mirror( t );
            left = -this.x - w;
        }
        // The pivot is passed relative to the piece's placed corner: pivot 0 with left -12 becomes
        // 12.
        renderer.drawRegion( page, x + left * scaleX, y + this.y * scaleY, srcX, srcY, width, height, 0, t,
                scaleX, scaleY, rotation, pivotX - left, pivotY - this.y, brightness );
    }
}
