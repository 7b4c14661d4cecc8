/*
 * Adapts the activity's callbacks to the GameEngine base. One lazily created instance receives
 * sizes, frames and pointer input, and forwards each to the matching inherited engine method. The
 * first touchUp marks the engine started and passes both the real and the design size to
 * setResolution. Until then resize, handleEvent and pause do nothing; afterwards touchUp and
 * resize only update the physical size. dispose clears the started flag and drops the shared
 * instance, so the next getInstance builds a new one.
 */
package engine;

import actors.ActorBase;
import app.pool.GameObject;
import app.render.Renderer;
import com.garnevel.reservoir.head.Application;
import scripting.ScriptEngine;

/**
 * The engine as the activity and the scripts' objects see it: one instance, created by the
 * activity's constructor before any Context exists. Input, frames and sizes arrive here from the
 * activity; the engine starts (setResolution) once the activity reports the real and design sizes.
 */
public class App extends GameEngine {
    /**
     * Shared instance returned by getInstance, getEngine and getScene; dispose clears it.
     */
    private static App instance;
    /**
     * Set by the first touchUp; resizing, rendering and the back key all wait for it.
     */
    private boolean started;

    /**
     * Creates the instance on the first call and returns that same one afterwards, until dispose
     * clears it.
     */
    public static App getInstance() {
        if (instance == null) {
            instance = new App();
        }
        return instance;
    }

    public static GameEngine getEngine() {
        return getInstance();
    }

    // the engine that runs the scene (camera angle, mouse, scene add-in)
    public static App getScene() {
        return getInstance();
    }

    public void init(Application application) {
        setApplication(application);
    }

    public ScriptEngine getBridge() {
        return getScriptEngine();
    }

    public ActorBase getResource(int addinId) {
        return getAddin(addinId);
    }

    // the pointer's angle in radians, -1 while none is set
    public double getAngle() {
        return getAngleRadians();
    }

    public void onUnitEvent(GameObject target, byte changeType, int targetIndex) {
        notifyUpdateUI(target, changeType, targetIndex);
    }

    public String getSavePrefix() {
        // Depends on the application given to init; before init it has none to ask.
        return getApplication().generateUuid();
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Sent once the assets are loaded: the real screen size and the game's design size.
     */
    public void touchUp(int width, int height, int designWidth, int designHeight) {
        // Only the first call sets the design size; later calls keep it and change only the
        // physical size.
        if (!started) {
            started = true;
            setResolution(width, height, designWidth, designHeight);
        } else {
            setPhysicalSize(width, height);
        }
    }

    public void resize(int width, int height) {
        // Ignored before start and for zero or negative sizes, so resize(0, 600) is dropped.
        if (started && width > 0 && height > 0) {
            setPhysicalSize(width, height);
        }
    }

    public void handleEvent(Renderer graphics) {
        if (started) {
            renderFrame(graphics);
        }
    }

    // raw touches: press, drag and release in screen pixels
    public void keyTyped(int x, int y, int pointer) {
        pointerPressed(x, y, pointer);
    }

    public void fling(int x, int y, int pointer) {
        drawPointerMove(x, y, pointer);
    }

    public void doubleTap(int x, int y, int pointer) {
        onTouchDrag(x, y, pointer);
    }

    // gestures
    public void touchDown(float x, float y, int pointer) {
        onTouchDown(x, y, pointer);
    }

    public void touchDragged(float x, float y) {
        onTouchMove(x, y);
    }

    public void tap(float x, float y, int count, int button) {
        // Only the position is passed on; count and button are not used.
        onTouchUp(x, y);
    }

    public void dragRect(float x, float y, float deltaX, float deltaY) {
        drawRectangle(x, y, deltaX, deltaY);
    }

    public void transform(float initialX1, float initialY1, float initialX2, float initialY2,
                          float x1, float y1, float x2, float y2) {
        onTouchGesture(initialX1, initialY1, initialX2, initialY2, x1, y1, x2, y2);
    }

    public void scroll(float x, float y) {
        // The last two arguments are always zero.
        onTouchScroll(x, y, 0, 0);
    }

    // the back key
    public void pause() {
        if (started) {
            isBackEnabledState();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        started = false;
        // Clears the shared instance only when it is this object, so disposing some other App
        // leaves what getInstance returns untouched.
        if (instance == this) {
            instance = null;
        }
    }
}
