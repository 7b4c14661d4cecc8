/*
 * Runs the drawing, asset, font and sound code under Robolectric with the ShadowAndroidGraphics
 * shadow. setUp builds the Game activity, hands it to AssetPath, starts libGDX for a view and
 * calls onSurfaceCreated itself. It then fills the path prefixes and word slots the tests' file
 * names depend on. tearDown disposes sound players, fonts and shaders so that their static caches
 * do not carry over into the next test. The renderer tests count SpriteBatch render calls after
 * flush to see what reached the batch.
 */
package app.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.garnevel.reserveir.atomic.Game;

import app.view.GameListener;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import gl.ShadowAndroidGraphics;
import shaders.ShaderCache;
import shaders.ShaderLoader;

/**
 * The drawing layer on libGDX with the GL stand-in: the activity's libGDX host is made for a view
 * and its surface created, as the GL thread would do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class RenderLayerTest {
    @Before
    public void setUp() {
        Game game = Robolectric.buildActivity(Game.class).get();
        AssetPath.init(game);
        // initializeForView sets Gdx.graphics, which the next line casts to AndroidGraphics.
        game.initializeForView(new ApplicationAdapter() {});
        ((AndroidGraphics) Gdx.graphics).onSurfaceCreated(null, null);
        // Prefix 7 with word 12 gives font/fonts.tbl, the table the font test writes, and prefix 1
        // with word 15 gives gfx/pixel.png.
        AssetPath.prefixes[0] = "";
        AssetPath.prefixes[1] = "gfx/";
        AssetPath.prefixes[7] = "font/";
        AssetPath.words[12] = "fonts.tbl";
        AssetPath.words[15] = "pixel.png";
    }

    @After
    public void tearDown() {
        // Players, fonts and shaders are held statically, so they are released after each test to
        // let the next one start empty.
        SoundPlayer.disposeAll();
        BitmapFont.disposeAll();
        ShaderLoader.release();
    }

    private static File writeDataFile(String name, byte[] data) throws IOException {
        // Files go under the data root, which the asset test shows is read before the packaged
        // assets.
        File file = new File(AssetPath.getDataRoot(), name);
        // Creates folders such as font/ and gfx/en/ before writing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    private static CanvasRenderer newRenderer() {
        CanvasRenderer renderer = new CanvasRenderer();
        // A 320 x 240 virtual size, which holds every coordinate the tests draw at.
        renderer.setVirtualSize(320, 240);
        return renderer;
    }

    @Test
    public void fillsAndFramesInsideTheClipGoIntoTheSpriteBatch() {
        CanvasRenderer renderer = newRenderer();
        SpriteBatch batch = renderer.getSpriteBatch();

        // After end, the gradient and the frame still reach the batch, and flush sends them in one
        // render call.
        renderer.end();
        renderer.drawGradient(10, 10, 50, 20);
        renderer.drawFrame(0, 0, 30, 30);
        renderer.flush();
        assertEquals(1, batch.renderCalls);
    }

    @Test
    public void drawRectClipsLaterDrawsUntilBeginRestoresTheClip() {
        CanvasRenderer renderer = newRenderer();
        SpriteBatch batch = renderer.getSpriteBatch();

        renderer.end();
        // A 100 x 100 clip at the origin leaves the gradient at (150, 150) outside it, so nothing
        // is rendered.
        renderer.drawRect(0, 0, 100, 100);
        renderer.drawGradient(150, 150, 20, 20);
        renderer.flush();
        assertEquals(0, batch.renderCalls);

        // begin restores the full clip, so the same gradient now renders.
        renderer.begin();
        renderer.drawGradient(150, 150, 20, 20);
        renderer.flush();
        assertEquals(1, batch.renderCalls);
    }

    @Test
    public void texturesAreSharedPerPathDrawnAsRegionsAndReloadedAfterAContextLoss() {
        // The test thread is registered as the render thread before any texture is acquired.
        GameListener.renderThread = Thread.currentThread();
        RefCountedTexture texture = RefCountedTexture.acquire("gfx/pixel.png");
        // A second acquire of the same path returns the same object and adds a holder.
        assertSame(texture, RefCountedTexture.acquire("gfx/pixel.png"));
        assertEquals(1, texture.getWidth());

        CanvasRenderer renderer = newRenderer();
        renderer.end();
        renderer.drawRegion(texture, 10f, 10f, 0, 0, 4, 4, 0, 0, 1f, 1f, 0f, 0f, 0f, (byte) 0xFF);
        renderer.flush();
        assertEquals(1, renderer.getSpriteBatch().renderCalls);

        // The managed texture is reloaded as after a context loss, and its size still reads as 1.
        Texture.invalidateAllTextures(Gdx.app);
        assertEquals(1, texture.getHeight());

        // Two acquires need two disposes: after the second the texture is gone, and a new acquire
        // makes a new object.
        texture.dispose();
        assertNotNull("one holder is left", texture.getTexture());
        texture.dispose();
        assertNull(texture.getTexture());
        assertNotSame(texture, RefCountedTexture.acquire("gfx/pixel.png"));
    }

    @Test
    public void theSpriteTintTakesTheGlobalAlpha() {
        CanvasRenderer renderer = newRenderer();
        // 0xFFFF0000 gives the opaque red tint (1, 0, 0, 1).
        renderer.setPolygonMode(0xFFFF0000);
        assertEquals(new Color(1, 0, 0, 1), renderer.getSpriteBatch().getColor());

        renderer.setDepth(51);
        // Depth 51 gives an alpha of 51 / 255 = 0.2.
        assertEquals(0.2f, renderer.getSpriteBatch().getColor().a, 0.001f);
        // getPixelFormat returns the colour given to setPolygonMode, which the depth leaves
        // unchanged.
        assertEquals(0xFFFF0000, renderer.getPixelFormat());
    }

    @Test
    public void shadersLoadFromTheShaderAssetsAndSwitchTheBatches() {
        CanvasRenderer renderer = newRenderer();
        // ShaderCache.prefix is static; it is set before initShaders here and changed again at the
        // end of the test.
        ShaderCache.prefix = "shaders/";
        renderer.initShaders();

        renderer.setShader(0);
        assertNotNull(renderer.getSpriteBatch().getShader());
        // load returns the cached program, so the same name gives the same object.
        assertSame(ShaderLoader.load("grayscale", "grayscale"), renderer.getSpriteBatch().getShader());
        // The font batch gets the same shader as the sprite batch.
        assertSame(renderer.getSpriteBatch().getShader(), renderer.getFontBatch().getShader());
        renderer.setShader(1);
        assertSame(ShaderLoader.load("brightness", "brightness"), renderer.getSpriteBatch().getShader());
        renderer.setShader(-1);
        // Index -1 takes the brightness shader off the batch.
        assertNotSame(ShaderLoader.load("brightness", "brightness"), renderer.getSpriteBatch().getShader());

        // Under a prefix with no shader sources, load returns null rather than throwing.
        ShaderCache.prefix = "missing/";
        assertNull(ShaderLoader.load("sepia", "sepia"));
    }

    @Test
    public void aFileUnderTheDataRootComesBeforeTheAsset() throws IOException {
        String name = "shaders/grayscale.frag";
        byte[] asset = AssetPath.readAssetBytes(name);
        assertNotNull(asset);

        File local = writeDataFile(name, "local".getBytes(StandardCharsets.UTF_8));
        // The local copy wins over the packaged asset, both for readAssetBytes and for readBytes
        // with an empty prefix.
        assertEquals("local", new String(AssetPath.readAssetBytes(name), StandardCharsets.UTF_8));
        assertEquals("local", new String(AssetPath.readBytes("", name), StandardCharsets.UTF_8));

        assertTrue(local.delete());
        // Once the local copy is deleted, the packaged bytes come back.
        assertArrayEquals(asset, AssetPath.readAssetBytes(name));
        // A name found in neither place gives null.
        assertNull(AssetPath.readAssetBytes("no/such.bin"));
    }

    @Test
    public void theFontTableLoadsItsFontsAndSizesScaleTheMeasures() throws IOException {
        ByteArrayOutputStream table = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(table);
        // The table is a short count of 1, followed by the font's file name and one byte.
        out.writeShort(1);
        out.writeUTF("test.fnt");
        out.writeByte(16);
        writeDataFile("font/fonts.tbl", table.toByteArray());
        // A BMFont text file with a line height of 16, and glyphs A and B that are 8 px wide with
        // advances of 9 and 7.
        String fnt = "info face=\"test\" size=16 bold=0 italic=0 charset=\"\" unicode=0 stretchH=100 smooth=1 aa=1 padding=0,0,0,0 spacing=0,0\n"
                + "common lineHeight=16 base=13 scaleW=16 scaleH=16 pages=1 packed=0\n"
                + "page id=0 file=\"test.png\"\n"
                + "chars count=2\n"
                + "char id=65 x=0 y=0 width=8 height=8 xoffset=0 yoffset=0 xadvance=9 page=0 chnl=0\n"
                + "char id=66 x=8 y=0 width=8 height=8 xoffset=0 yoffset=0 xadvance=7 page=0 chnl=0\n";
        writeDataFile("gfx/en/test.fnt", fnt.getBytes(StandardCharsets.UTF_8));
        // The font's page image is the 1 x 1 pixel.png, placed in gfx/en/ beside the .fnt file,
        // for the language "en".
        writeDataFile("gfx/en/test.png", AssetPath.readAssetBytes("gfx/pixel.png"));

        BitmapFont.load("en");
        Font font = BitmapFont.getDefaultFont();
        assertSame(font, BitmapFont.get(0));
        // Size 16 is the font's own size; at 32 both the width and the height double.
        font.setSize(16);
        int width = font.measureWidth("ABAB");
        assertTrue(width > 0);
        assertEquals(16, font.getHeight());

        font.setSize(32);
        assertEquals(2 * width, font.measureWidth("ABAB"));
        assertEquals(32, font.getHeight());
    }

    @Test
    public void soundsStartOncePerFrameAndMusicPausesAndResumes() throws IOException {
        // A 16-byte file gives SoundPool a path to load.
        String path = writeDataFile("snd/hit.ogg", new byte[16]).getPath();
        Playback hit = SoundPlayer.create(new StringBuilder("snd/hit.ogg"), (byte) 0);
        hit.start();
        hit.start();
        SoundPlayer.clearQueue();
        // Two starts in one frame count as one; after clearQueue the third start plays, so
        // SoundPool records 2 playbacks.
        hit.start();
        SoundPool pool = ReflectionHelpers.getField(Gdx.audio, "soundPool");
        assertEquals(2, shadowOf(pool).getPathPlaybacks(path).size());

        // ShadowMediaPlayer needs media info for a source: here a duration of 1000 ms and no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        writeDataFile("snd/theme.ogg", new byte[16]);
        // Type 1 plays through a media player, type 0 through SoundPool, and type 2 makes no
        // player.
        Playback music = SoundPlayer.create(new StringBuilder("snd/theme.ogg"), (byte) 1);
        music.start();
        assertTrue(music.isPlaying());
        SoundPlayer.pauseAll();
        assertFalse(music.isPlaying());
        SoundPlayer.resumeAll();
        assertTrue(music.isPlaying());

        assertNull("other types make no player", SoundPlayer.create(new StringBuilder("snd/hit.ogg"), (byte) 2));
    }
}
