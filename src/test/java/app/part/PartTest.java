/*
 * Checks how Part reads a piece of a page from a stream and paints it through DrawLog's renderer,
 * which records each region draw with its arguments. part writes the page index, the offset (2,
 * 3), the source rectangle (4, 5) of size 10 x 6 and a transform byte, in the order Part.read
 * reads them. usePages sets the pages the index selects from.
 */
package app.part;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

import app.render.Sizable;
import tiles.DrawLog;

public class PartTest {
    /**
     * A fixed 64 x 64 page whose dispose does nothing.
     */
    private final Sizable page = new Sizable() {
        public int getWidth() { return 64; }
        public int getHeight() { return 64; }
        public void dispose() { }
    };

    /** A piece on page index at (2, 3), cut from (4, 5) with size 10 x 6. */
    private static Part part(int index, int transform) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int v : new int[] { index, 2, 3, 4, 5, 10, 6 }) {
            out.writeShort(v);
        }
        out.writeByte(transform);
        return Part.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }

    @Test
    public void drawsItsRectangleFromTheSelectedPageAtItsOffset() throws Exception {
        DrawLog log = new DrawLog();
        Part.usePages(new Sizable[] { page });
        // Drawn at (100, 50) with x scale 2, so x = 100 + 2 * 2 = 104 and y = 50 + 3 * 1 = 53.
        part(0, 0).paintScaled(log.renderer, 100, 50, false, 2f, 1f, (byte) -1);

        // a page index outside the selection draws nothing
        part(1, 0).paintScaled(log.renderer, 100, 50, false, 1f, 1f, (byte) -1);
        // Only the first draw was recorded, because page index 1 is outside the one-page
        // selection.
        assertEquals(1, log.regions.size());
        assertEquals(page, log.regions.get(0)[0]);
        assertEquals(104f, log.arg(0, 1), 0f);
        assertEquals(53f, log.arg(0, 2), 0f);
        // Arguments 3 and 5 carry the source x of 4 and the width of 10, argument 8 the transform,
        // and argument 14 the last paint argument, -1.
        assertEquals(4f, log.arg(0, 3), 0f);
        assertEquals(10f, log.arg(0, 5), 0f);
        assertEquals(0f, log.arg(0, 8), 0f);
        assertEquals(-1f, log.arg(0, 14), 0f);
    }

    @Test
    public void flippingMirrorsPositionAndTransformAroundTheOrigin() throws Exception {
        DrawLog log = new DrawLog();
        Part.usePages(new Sizable[] { page });
        part(0, 0).paintScaled(log.renderer, 100, 50, true, 1f, 1f, (byte) -1);
        part(0, 0).paintScaled(log.renderer, 100, 50, true, 2f, 1f, (byte) -1);
        // rotated by 90, the piece is 6 wide on screen
        part(0, 5).paintScaled(log.renderer, 100, 50, true, 1f, 1f, (byte) -1);
        part(0, 2).paintScaled(log.renderer, 100, 50, true, 1f, 1f, (byte) -1);

        // Flipped at x = 100, the offset and the width are mirrored to the left: 100 - 2 - 10 =
        // 88, or with scale 2, 100 - 4 - 20 = 76.
        assertEquals(88f, log.arg(0, 1), 0f);
        assertEquals(2f, log.arg(0, 8), 0f);
        assertEquals(76f, log.arg(1, 1), 0f);
        // Rotated, the width on screen is 6, so x = 100 - 2 - 6 = 92.
        assertEquals(92f, log.arg(2, 1), 0f);
        // Flipping changes the transform: 0 becomes 2, 5 becomes 4 and 2 becomes 0.
        assertEquals(4f, log.arg(2, 8), 0f);
        assertEquals(0f, log.arg(3, 8), 0f);
    }
}
