/*
 * Sets up libGDX for Robolectric tests without a device. The constructor loads the natives, points
 * AssetPath at the test activity's data root, and replaces Gdx.gl, graphics, app and files with
 * dynamic proxies. It builds the renderer last, once those statics and the primary.png asset
 * exist. image and file write assets under root, against which Gdx.files resolves every path.
 */
package tiles;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.GdxNativesLoader;

import app.render.AssetPath;
import app.render.CanvasRenderer;
import app.view.GameListener;
import com.garnevel.reserveir.atomic.Game;
import gl.GLStandIn;

/**
 * For Robolectric tests: assets are files written under AssetPath's data root; a 320 x 240
 * CanvasRenderer draws through the GL stand-in, and gl records "bind <texture>" and "draw".
 */
public class TestCanvas {
    public final List<String> gl = new ArrayList<String>();
    public final File root;
    public final CanvasRenderer renderer;

    public TestCanvas() throws Exception {
        GdxNativesLoader.load();
        AssetPath.init(Robolectric.buildActivity(Game.class).get());
        root = new File(AssetPath.getDataRoot());
        final GL20 standIn = GLStandIn.create();
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
                (proxy, method, args) -> {
                    if (method.getName().equals("glBindTexture")) gl.add("bind " + args[1]);
                    if (method.getName().startsWith("glDraw")) gl.add("draw");
                    return method.invoke(standIn, args);
                });
        // Every int-returning Graphics method answers 320.
        Gdx.graphics = (Graphics) stub(Graphics.class, 320);
        Gdx.app = (Application) stub(Application.class, 0);
        // Every Files method, whichever it is, resolves its first argument as a path under root.
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
                (proxy, method, args) -> new FileHandle(new File(root, (String) args[0])));
        GameListener.renderThread = Thread.currentThread();
        AssetPath.prefixes[1] = "";
        AssetPath.words[15] = "primary.png";
        // primary.png is written before the renderer is constructed, since the renderer is built
        // last.
        image("primary.png", 4, 4);
        renderer = new CanvasRenderer();
        renderer.setVirtualSize(320, 240);
    }

    private static Object stub(Class<?> type, int size) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
            Class<?> r = method.getReturnType();
            // Primitive return types get zero or false, because null can't be unboxed; object
            // return types get null.
            return r == int.class ? size : r == boolean.class ? false : r == long.class ? 0L
                    : r == float.class ? 0f : null;
        });
    }

    public void image(String name, int width, int height) {
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        // Filled opaque white, so every pixel of the written texture is set.
        pixmap.setColor(1, 1, 1, 1);
        pixmap.fill();
        PixmapIO.writePNG(new FileHandle(new File(root, name)), pixmap);
        pixmap.dispose();
    }

    public void file(String name, byte[] data) throws Exception {
        new FileHandle(new File(root, name)).writeBytes(data, false);
    }
}
