/*
 * Builds a sprite file and a sheet index in memory, writes them as assets through TestCanvas, and
 * checks three things. MapSource.loadSheet fills slot 7 of the bank. Drawing that sprite's first
 * animation binds its texture before a GL draw. The slot survives unloadAnimation but is cleared
 * by playMLG followed by unloadMLGs. spriteFile's byte layout has to match the sprite reader field
 * for field, or every later field is read out of step.
 */
package game.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.render.AssetPath;
import app.render.RefCountedTexture;
import tiles.TestCanvas;

@RunWith(RobolectricTestRunner.class)
public class SpriteBankTest {

    /** One animation of one-tick frames: frame i is the 8 x 8 piece at (8 i, 0) of parts.png. */
    public static byte[] spriteFile(int frames) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(1);
        out.writeBoolean(true);
        out.writeBoolean(true);
        out.writeShort(1);
        // The frame count written here is what getFrameLength reports later; the test writes 2 and
        // expects 2.
        out.writeShort(frames);
        for (int i = 0; i < frames; i++) {
            for (int b = 0; b < 5; b++) {
                out.writeBoolean(true);
            }
            out.writeBoolean(false);
            for (int v : new int[] { -2, -8, 8, 8, 0, 0, 100, 100 }) {
                out.writeShort(v);
            }
            out.writeByte(0);
            for (int v : new int[] { 0, 0, 0, 0, 1, 0, -2, -8, 8 * i, 0, 8, 8 }) {
                out.writeShort(v);
            }
            out.writeByte(0);
        }
        out.writeUTF("parts.png");
        out.writeUTF("");
        out.writeFloat(0f);
        out.writeFloat(1f);
        return bytes.toByteArray();
    }

    @Test
    public void theSheetLoadsItsSpriteFilesAndTheirFramesDrawThroughTheCanvas() throws Exception {
        TestCanvas canvas = new TestCanvas();
        // 16 x 8 holds exactly the two 8-pixel frames that spriteFile(2) cuts from this image:
        // frame 0 at x 0 and frame 1 at x 8.
        canvas.image("parts.png", 16, 8);
        // The sprite file below is written under the same "spr/" prefix that is set here.
        AssetPath.prefixes[3] = "spr/";
        AssetPath.infixes[10] = null;
        AssetPath.suffixes[10] = null;
        canvas.file("spr/7", spriteFile(2));
        // 8 slots, no shared pages, slot 7 loaded now
        canvas.file("sheet.bin", new byte[] { 0, 8, 0, 0, 0, 1, 0, 7 });

        SpriteBank bank = new MapSource().loadSheet("sheet.bin");
        SpriteData data = bank.getSprites()[7];
        canvas.renderer.end();
        new SpriteFactory().drawAnimation(canvas.renderer, data.getAnimation(0), 40, 30, false, 1f, 1f, (byte) -1);
        // Flushing sends the queued drawing to GL, so a "draw" entry appears in canvas.gl after
        // the texture bind.
        canvas.renderer.flush();

        // The handle comes from the sprite's own palette, so the assertion needs a bind of exactly
        // that texture followed, anywhere later, by a draw call.
        int handle = ((RefCountedTexture) data.getPalette().getTextures()[0]).getTexture().getTextureObjectHandle();
        int bound = canvas.gl.indexOf("bind " + handle);
        assertTrue(bound >= 0 && canvas.gl.subList(bound, canvas.gl.size()).contains("draw"));
        assertEquals(2, data.getAnimation(0).getFrameLength());

        // slot 7 is resident
        bank.unloadAnimation((short) 7, false);
        assertNotNull(bank.getSprites()[7]);
        // playMLG with the same prefix and slot comes before unloadMLGs; only after that pair is
        // the slot null.
        bank.playMLG("spr/", 7);
        bank.unloadMLGs(7);
        assertNull(bank.getSprites()[7]);
    }
}
