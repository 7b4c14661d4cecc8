/*
 * Stores a source rectangle on a sheet page and draws it by passing that rectangle to
 * Renderer.drawRegion; mirror maps a transform code to the code of its left-right mirror.
 */
package tiles;

import app.render.Renderer;
import app.render.Sizable;

/**
 * One rectangle of a sheet image (a tile or a sprite piece), drawn through Renderer.drawRegion.
 */
public class SheetPart
{
    /**
     * Horizontal mirror of each of the eight transforms (0 none, 1 mirror+rot180, 2 mirror,
     * 3 rot180, 4 mirror+rot270, 5 rot90, 6 rot270, 7 mirror+rot90).
     */
    private static final byte[] MIRRORED = { 2, 3, 0, 1, 5, 4, 7, 6 };

    private final Sizable page;
    /**
     * The source rectangle on the page, not the drawing position, which draw takes as arguments.
     */
    private final short x;
    private final short y;
    private final short width;
    private final short height;

    public SheetPart( Sizable page, short x, short y, short width, short height ) {
        this.page = page;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * The transform that draws t mirrored left to right: mirror(0) is 2, mirror(2) is 0.
     */
    public static int mirror( int t ) {
        // The table pairs 0 with 2, 1 with 3, 4 with 5 and 6 with 7, so mirroring twice gives back
        // t & 7; higher bits are dropped, so mirror(10) is 0.
        return MIRRORED[ t & 7 ];
    }

    public short getWidth() {
        return width;
    }

    public short getHeight() {
        return height;
    }

    /**
     * Draws the rectangle at (x, y); the other arguments are those of Renderer.drawRegion, and
     * brightness -1 is full.
     */
    public void draw( Renderer renderer, float x, float y, int anchor, int transform, float scaleX, float scaleY,
                      float rotation, float pivotX, float pivotY, byte brightness ) {
        // The float x and y are where to draw, while this.x and this.y pick the source rectangle;
        // only the low three transform bits are passed on.
        renderer.drawRegion( page, x, y, this.x, this.y, width, height, anchor, transform & 7, scaleX, scaleY,
                rotation, pivotX, pivotY, brightness );
    }
}
