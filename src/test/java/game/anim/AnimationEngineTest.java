/*
 * Builds an animation file and a sprite bank, places one mirrored frame through AnimationEngine
 * and draws it into a logging renderer. The frame should move one frame forward on each draw. The
 * asserts check how many regions were logged, their frame offsets and the mirrored screen x. The
 * animation file helper is package-visible so other tests can reuse the same bytes.
 */
package game.anim;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.render.AssetPath;
import engine.tilemap.TileMap;
import game.sprite.SpriteBank;
import game.sprite.SpriteBankTest;
import tiles.DrawLog;
import tiles.TestCanvas;

@RunWith(RobolectricTestRunner.class)
public class AnimationEngineTest {

    /** One animation of one frame with one part showing animation 0 of sprite slot 3. */
    static byte[] animationFile() throws Exception {
        // The shorts follow the order listed in the comment just below, and after them come a
        // byte, a long, an opacity byte and 15 zero bytes.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(1);
        // frames, parts; slot 3, animation 0; flags and type 0; id; zoom, rotation, x, y, scales
        // 1000; base z, mask, layer, third slot
        for (int v : new int[] { 1, 1, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1000, 1000, 0, 0, 0, 0 }) {
            out.writeShort(v);
        }
        out.writeByte(0);
        out.writeLong(0);
        out.writeByte(-1); // opacity
        out.write(new byte[15]); // no attachments, no effects
        return bytes.toByteArray();
    }

    @Test
    public void aPlacedFrameDrawsItsAnimationOneFrameFurtherEachDraw() throws Exception {
        TestCanvas canvas = new TestCanvas();
        canvas.image("parts.png", 16, 8);
        // The sprite file for slot 3 is taken from SpriteBankTest with argument 2.
        canvas.file("spr/3", SpriteBankTest.spriteFile(2));
        // Prefixes 6 and 11 are cleared and word 8 names the animation file, so the engine can
        // find anim.bin on the test canvas.
        AssetPath.prefixes[6] = null;
        AssetPath.prefixes[11] = null;
        AssetPath.words[8] = "anim.bin";
        canvas.file("anim.bin", animationFile());
        SpriteBank bank = new SpriteBank(4, new String[0]);
        bank.loadAnimation("spr/", (short) 3, true, false);

        AnimationEngine engine = new AnimationEngine();
        // The bank is handed to the engine before applyAction and before any frame is placed.
        engine.onMessage(null, bank);
        engine.applyAction(null);
        // The frame is placed relative to the current camera, so the expected screen positions are
        // 50 and 60.
        int camX = TileMap.getCameraX();
        int camY = TileMap.getCameraY();
        // placed at raw offsets (the 24th argument), direction 3 (mirrored), scale 100
        engine.addAnimationFrame(0, 0, camX + 50, camY + 60, null, null, (byte) 3, (short) 100, (short) 0,
                false, false, false, false, false, false, false, false, false, false, false, false, false,
                false, true, false, 0, null, (short) 0, false);
        DrawLog log = new DrawLog();
        for (int i = 0; i < 3; i++) {
            engine.drawSpritesAt(log.renderer, camX, camY, 320, 240, 0, 0);
        }
        // This draw and the draw after setSelectionByMode also go to the same log, yet only three
        // regions are logged in total.
        engine.drawSpritesAt(log.renderer, camX, camY, 320, 240, 2048, 0);
        engine.setSelectionByMode(null, (byte) 2);
        engine.drawSpritesAt(log.renderer, camX, camY, 320, 240, 0, 0);

        // Argument 3 of the three logged regions goes 0, 8, 0: one frame further on each draw,
        // back to the start after two frames.
        assertEquals(3, log.regions.size());
        assertEquals(0f, log.arg(0, 3), 0f);
        assertEquals(8f, log.arg(1, 3), 0f);
        assertEquals(0f, log.arg(2, 3), 0f);
        // the piece at -2 with width 8, mirrored: 50 - 6
        assertEquals(44f, log.arg(0, 1), 0f);
        assertEquals(52f, log.arg(0, 2), 0f);
        assertEquals(2f, log.arg(0, 8), 0f);
    }
}
