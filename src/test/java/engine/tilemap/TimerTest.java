/*
 * Loads a tile map through Timer from files and an image registered on a test canvas, then draws
 * its tiles and objects. It passes when the recorded GL log binds the texture acquired for the
 * sheet image and then draws.
 */
package engine.tilemap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.render.AssetPath;
import app.render.RefCountedTexture;
import tiles.TestCanvas;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {

    @Test
    public void theTileMapAddinLoadsSheetsAndAMapThatDrawsThroughTheCanvas() throws Exception {
        TestCanvas canvas = new TestCanvas();
        canvas.image("tiles.png", 48, 16);
        // Prefix 4 is cleared and word 4 is set to the name under which the sheet bytes are
        // registered on the next line.
        AssetPath.prefixes[4] = null;
        AssetPath.words[4] = "sheets.bin";
        canvas.file("sheets.bin", TileMapTest.bytes(1, "tiles.png", 3, 0, 0, 16, 16, 16, 0, 16, 16, 32, 0, 10, 16));
        canvas.file("map.bin", TileMapTest.mapBytes());

        Timer timer = new Timer();
        // applyAction runs before loadMap, and a null action is enough for this test.
        timer.applyAction(null);
        TileMap map = timer.loadMap("map.bin");
        map.resize(320, 240, 0, 0);
        map.moveCamera(0, 0);
        // Ending the renderer before the draws and flushing after them makes the queued draws
        // reach the recorded GL log.
        canvas.renderer.end();
        map.draw(canvas.renderer, 0, 0);
        map.drawObjects(canvas.renderer, 0, 0);
        canvas.renderer.flush();

        int handle = RefCountedTexture.acquire("tiles.png").getTexture().getTextureObjectHandle();
        // Acquiring the image's texture by name gives the handle to look for, so the test needs no
        // access to the map's internals.
        int bound = canvas.gl.indexOf("bind " + handle);
        // A draw counts only if it comes at or after the bind of this handle, so a draw logged
        // before any bind fails the check.
        assertTrue(bound >= 0 && canvas.gl.subList(bound, canvas.gl.size()).contains("draw"));
    }
}
