/*
 * Reads one sheet from a stream, acquiring its image once and cutting numbered SheetParts that all
 * share it. drawTile then draws a part by its number with the full set of transform options.
 * dispose releases the image and drops the parts.
 */
package graphics;

import java.io.DataInputStream;

import app.render.RefCountedTexture;
import app.render.Renderer;
import app.render.Sizable;
import resources.Disposable;
import tiles.SheetPart;

/**
 * One tile sheet: an image and the numbered rectangles (frames) cut from it.
 */
public class TileRenderer implements Disposable
{
    private Sizable page;
    private SheetPart[] parts;

    /**
     * Stream layout: UTF image asset name, short frame count, then per frame short x, y, width,
     * height on the image.
     */
    public TileRenderer read( DataInputStream dis ) throws Exception {
        // The image is acquired before the frames are read, so every SheetPart is built on the
        // same page.
        page = RefCountedTexture.acquire( dis.readUTF() );
        parts = new SheetPart[ dis.readShort() ];
        for( int i = 0; i < parts.length; i++ ) {
            // Java evaluates arguments left to right, so the four shorts are taken in stream
            // order: x, y, width, height.
            parts[ i ] = new SheetPart( page, dis.readShort(), dis.readShort(), dis.readShort(), dis.readShort() );
        }
        return this;
    }

    public SheetPart[] getParts() {
        return parts;
    }

    /**
     * Draws frame at (x, y); the arguments after the frame are those of Renderer.drawRegion. A
     * frame outside the sheet draws nothing.
     */
    public void drawTile( Renderer renderer, short frame, int x, int y, int anchor, short transform, float scaleX,
                          float scaleY, float rotation, float pivotX, float pivotY, byte brightness ) {
        // Example: with 4 frames, frame 4 or frame -1 returns without drawing.
        if( frame < 0 || frame >= parts.length ) {
            return;
        }
        parts[ frame ].draw( renderer, x, y, anchor, transform, scaleX, scaleY, rotation, pivotX, pivotY, brightness );
    }

    @Override
    public void dispose() {
        if( page != null ) {
            page.dispose();
            page = null;
        }
        parts = null;
    }
}
