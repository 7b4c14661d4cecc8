/*
 * Drives the game through the libGDX lifecycle. create builds the CanvasRenderer and its batches,
 * enables blending and scissoring, installs GameInputAdapter, and then either shows a splash
 * texture or loads assets at once. Each render frame sets the camera projection on all three
 * batches; until loading finishes it draws the splash, and afterwards it renders the Renderable
 * screen and hands the canvas to the Application. Gesture callbacks from InputAdapter.Listener are
 * forwarded to the Application when one is set, and a Tankdozer receiver registered at
 * construction is unregistered in dispose.
 */
package app.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.opengl.GLES20;
import android.view.Display;
import android.view.WindowManager;

import app.render.AssetPath;
import app.render.BitmapFont;
import app.render.CanvasRenderer;
import app.render.RecordStore;
import app.render.SoundPlayer;
import app.render.TextureCache;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.garnevel.reservoir.head.Application;
import com.garnevel.reservoir.head.Tankdozer;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import shaders.ShaderCache;
import shaders.ShaderLoader;

import cache.ResourceCache;

import input.InputAdapter;

import resources.Disposable;

import events.Renderable;

import platform.AssetLoader;

public class GameListener implements ApplicationListener, InputAdapter.Listener, Disposable {
    private CanvasRenderer canvas;
    private OrthographicCamera camera;
    private SpriteBatch batch;
    private SpriteBatch fontBatch;
    private ShapeRenderer shapeRenderer;
    private Renderable screen;
    private Application application;
    private Texture splash;
    private AssetLoader assetLoader;
    /**
     * loaded switches render from the splash path to the game path; it becomes true only after
     * assets, font and shaders have been set up.
     */
    private boolean loaded;
    private byte filterMode;
    /**
     * These hold the design resolution. The camera always uses them, and the real window size only
     * sets the renderer scale.
     */
    private int width, height;
    private Tankdozer screenReceiver;
    /**
     * Zero means splash timing has not started yet; drawSplash treats zero as the signal to start
     * timing on the current frame.
     */
    private long startTime = 0L;
    private boolean splashVisible = false, splashFinished, running = true;

    public GameListener(Application application, int designWidth, int designHeight, byte filterMode) {
        this.application = application;
        this.width = designWidth;
        this.height = designHeight;
        this.filterMode = filterMode;
        WindowManager windowManager = application.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        application.onResize(display.getWidth(), display.getHeight());
        IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new Tankdozer(this);
        application.registerReceiver(screenReceiver, filter);
    }

    private void configureCanvas() {
        try {
            CanvasRenderer.setFilterMode(filterMode);
            canvas.setVirtualSize(width, height);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void beginLoading() {
        splashFinished = false;
        String splashPath = AssetPath.appendFinalWord(new StringBuilder()).toString();
        FileHandle splashHandle = Gdx.files.internal(splashPath);
        // When the splash file exists, loading is deferred to drawSplash, and loaded stays false
        // so that render shows the splash first.
        if(splashHandle.exists()) {
            splash = new Texture(splashHandle);
            splash.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            loaded = false;
        } else {
            // No splash available: load immediately
            if(assetLoader != null) {
                assetLoader.load();
            }
            canvas.loadFont(application.getLanguage());
            setupGame();
            application.onTouchUp(application.getWidth(), application.getHeight(), width, height);
            loaded = true;
            // render measures the time from here, as it measures it from the splash otherwise.
            startTime = System.currentTimeMillis();
        }
    }

    private void drawSplash(SpriteBatch batch) {
        // splashVisible is set only by showSplash, so without that call the splash phase still
        // waits out its timer but draws nothing.
        if(splashVisible) {
            batch.draw(splash, 0f, 0f, width, height);
        }
        // The splash phase spans several frames. The first frame records startTime, later frames
        // check whether 500 ms have passed and set splashFinished, and the next frame loads. For
        // example, with startTime at 10000 ms, a frame at 10400 does nothing and a frame at 10520
        // sets splashFinished.
        if(splashFinished) {
            // Splash done: load resources and start game
            if(assetLoader != null) {
                assetLoader.load();
            }
            canvas.loadFont(application.getLanguage());
            setupGame();
            application.onTouchUp(application.getWidth(), application.getHeight(), width, height);
            loaded = true;
            // Once loaded is true, render never calls drawSplash again, so the splash texture is
            // released here.
            splash.dispose();
            splash = null;
        } else if(startTime==0) {
            startTime = System.currentTimeMillis();
        } else if(startTime!=0 && System.currentTimeMillis()-startTime>=500) {
            // Splash shown long enough: move on to loading
            splashFinished = true;
        }
    }

    private void setupGame() {
        ShaderCache.prefix = AssetPath.prefixes[2];
        // A null prefix becomes an empty string, so prefix is never null when the shaders are
        // built.
        if(ShaderCache.prefix==null) ShaderCache.prefix = "";
        canvas.initShaders();
    }

    @Override
    public boolean pan(float x, float y, float diffX, float diffY) {
        if(application!=null) {
            application.onDragRect(x, y, diffX, diffY);
        }
        return true;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        if(application!=null) {
            application.onTransform(initialPointer1.x, initialPointer1.y, initialPointer2.x, initialPointer2.y, pointer1.x, pointer1.y, pointer2.x, pointer2.y);
        }
        return true;
    }

    public boolean isRunning() {
        return running;
    }

    public void setAssetLoader(AssetLoader assetLoader) {
        this.assetLoader = assetLoader;
    }

    public void showSplash() {
        splashVisible = true;
    }

    public void setScreen(Renderable screen) {
        this.screen = screen;
    }

    @Override
    public boolean scroll(float x, float y) {
        if(application!=null) {
            application.onScroll(x, y);
        }
        return true;
    }

    @Override
    public void create() {
        // Records the thread libGDX calls create on; resume records it again.
        renderThread = Thread.currentThread();

        canvas = new CanvasRenderer();
        batch = canvas.getSpriteBatch();
        shapeRenderer = canvas.getShapeRenderer();
        fontBatch = canvas.getFontBatch();

        // Standard alpha blending (source alpha, one minus source alpha) composites translucent
        // draws over earlier ones, and scissor testing stays enabled for the whole session.
        Gdx.gl.glEnable(GLES20.GL_BLEND);
        Gdx.gl.glEnable(GLES20.GL_SCISSOR_TEST);
        Gdx.gl.glBlendFunc(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA);
        camera = new OrthographicCamera();
        Gdx.input.setInputProcessor(new GameInputAdapter(application, this));
        // Catching BACK stops the platform from handling it by default, so GameInputAdapter can
        // turn it into pauseGame.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        configureCanvas();
        // Loading uses canvas, so it must run after the canvas is built and configured.
        beginLoading();
    }

    @Override
    public void dispose() {
        assetLoader = null;
        canvas.dispose();
        canvas = null;
        // The receiver is unregistered against the same Application it was registered with in the
        // constructor, before the reference is dropped.
        application.unregisterReceiver(screenReceiver);
        screenReceiver = null;
        application.dispose();
        SoundPlayer.disposeAll();
        AssetPath.release();
        RecordStore.reset();
        BitmapFont.disposeAll();
        TextureCache.getInstance().dispose();
        ShaderLoader.release();
        ResourceCache.clearAll();
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        if(application!=null) {
            application.onTap(x, y, count, button);
        }
        return true;
    }

    @Override
    public boolean touchDragged(float x, float y) {
        if(application!=null) {
            application.onTouchDragged(x, y);
        }
        return true;
    }

    @Override
    public void pinchStop() {
    }

    @Override
    public void resize(int width, int height) {
        // The camera viewport stays at the design size and is centred on the design area whatever
        // the window size; only the CanvasRenderer scale follows the real size.
        float designW = this.width;
        float designH = this.height;
        camera.position.set(designW / 2, designH / 2, 0);
        camera.viewportWidth = designW;
        camera.viewportHeight = designH;
        application.onResize(width, height);
        // The scale is window size over design size on each axis. An 800x480 design in a 1600x960
        // window gives 2.0 by 2.0, and in a 1280x720 window it gives 1.6 by 1.5.
        CanvasRenderer.setScale(width / (double) this.width, height / (double) this.height);
    }

    @Override
    public void pause() {
        // isRunning reports this flag. Sounds paused here are resumed in resume only if the screen
        // is interactive.
        running = false;
        SoundPlayer.pauseAll();
    }

    @Override
    public void render() {
        camera.update();
        Matrix4 matrix = camera.combined;
        batch.setProjectionMatrix(matrix);
        shapeRenderer.setProjectionMatrix(matrix);
        fontBatch.setProjectionMatrix(matrix);
        Gdx.gl.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if(!loaded) {
            batch.begin();
            drawSplash(batch);
            batch.end();
        } else {
            // delta is the total seconds elapsed since startTime, not the time since the last
            // frame: with startTime 10000 and a frame at 12500, delta is 2.5.
            float delta = (System.currentTimeMillis()-startTime)/1000f;
            screen.render(delta);
            canvas.end();
            application.onEvent(canvas);
            SoundPlayer.clearQueue();
            canvas.flush();
        }
    }

    @Override
    public void resume() {
        running = true;
        if(screen!=null) {
            screen.resume();
        }
        // Sounds resume only when the Tankdozer reports the device as interactive; otherwise they
        // stay paused after resume.
        if(screenReceiver.isInteractive()) {
            SoundPlayer.resumeAll();
        }
        renderThread = Thread.currentThread();
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        if(application!=null) {
            application.onTouchDown(x, y, pointer);
        }
        return true;
    }

    @Override
    public boolean touchUp(float x, float y, int pointer, int button) {
        // This listener leaves touchUp and touchCancelled unconsumed; GameInputAdapter forwards
        // raw touch-ups to the Application itself.
        return false;
    }

    @Override
    public boolean touchCancelled(float x, float y, int pointer, int button) {
        return false;
    }

    /**
     * Because the field is static, it is shared by all instances and holds whichever thread last
     * ran create or resume.
     */
    public static Thread renderThread;
}
