package com.garnevel.reserveir.atomic;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;

import app.ads2.AdBannerController;
import app.map.GameVariables;
import app.pool.GameObject;
import app.render.RecordStore;
import app.ui.LabelWidget;
import data.item.Counter;
import data.item.DataRecord;
import engine.App;
import forms.GameForm;
import gl.GLStandIn;

/**
 * The start: the activity Game under Robolectric, with the GL stand-in as the device's GL. This class
 * does the GL thread's part and no more: it creates the surface, sizes it, and draws one frame per
 * frame() call. Touches and keys go into the activity's own view, from where libGDX's input hands
 * them to the GameInputAdapter that the activity installed, on the next frame.
 *
 * Input script: events separated by ';', each "frame:what args" (frames count from 0):
 * "down x y", "drag x y", "up x y", "tap x y" (down, and up one frame later), "key code"
 * (Android key code, down and up one frame later), "keydown code", "keyup code".
 * Example: "150:tap 240 290;160:keydown 62;200:keyup 62".
 */
public final class GameRunner {
    private final Game game;
    private final AndroidGraphics graphics;
    private final View view;
    private final GL10 gl = (GL10) GLStandIn.create();
    /**
     * Each event split into frame, verb and arguments; all of them are kept for the whole run and
     * scanned on every frame.
     */
    private final List<String[]> events = new ArrayList<String[]>();
    private final PrintStream log;
    private final HttpServer adServer;
    /**
     * Number of the next frame to draw, starting at 0; it is raised at the end of frame(), after
     * the draw.
     */
    private int frame;
    /**
     * How many script-log lines report has printed so far, so that each report prints only the
     * newer ones.
     */
    private int scriptLines;

    /**
     * Starts the activity and creates its surface; log (null for none) hears of each input event.
     */
    public GameRunner(String input, PrintStream log) {
        this.log = log;
        if (input != null) {
            for (String event : input.split(";")) {
                // Blank pieces, such as those from ";;" or a trailing ';', are skipped.
                if (event.trim().length() > 0) {
                    // Splitting on colons and whitespace turns "150:tap 240 290" into [150, tap,
                    // 240, 290].
                    events.add(event.trim().split("[:\\s]+"));
                }
            }
        }
        // the house-ad server the activity asks at its start: a small one on this machine, with no ads
        try {
            adServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        adServer.createContext("/", exchange -> {
            // The length 2 given in the headers matches the two bytes of "{}".
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        adServer.start();
        // Must be set before the activity is built, since the activity asks this URL at its start.
        AdBannerController.serverUrl = "http://127.0.0.1:" + adServer.getAddress().getPort() + "/ads";
        game = Robolectric.buildActivity(Game.class).setup().get();
        // After setup, Gdx.graphics is the AndroidGraphics the activity made, whose view receives
        // the input.
        graphics = (AndroidGraphics) Gdx.graphics;
        view = graphics.getView();
        // The surface is created before it is sized, in the order a GL thread would use.
        graphics.onSurfaceCreated(gl, null);
        // the surface takes the display's size (as the activity saw it), as a full-screen view's would
        graphics.onSurfaceChanged(gl, game.getWidth(), game.getHeight());
    }

    public App getEngine() {
        return App.getInstance();
    }

    public int getFrame() {
        return frame;
    }

    /**
     * One frame: this frame's input into the view, the frame drawn, then the main thread's queue run.
     */
    public void frame() {
        for (String[] event : events) {
            int at = Integer.parseInt(event[0]);
            String what = event[1];
            // An event is sent on its own frame; for tap and key the release follows on the next
            // frame, so "150:tap 240 290" gives a down at frame 150 and an up at frame 151.
            if (at == frame) {
                if (log != null) {
                    // The logged text leaves out the frame number and its separator, so it reads
                    // "tap 240 290".
                    log.println("frame " + frame + ": input " + String.join(" ", event).substring(event[0].length() + 1));
                }
                send(what, event);
            } else if (at + 1 == frame && what.equals("tap")) {
                touch(MotionEvent.ACTION_UP, Integer.parseInt(event[2]), Integer.parseInt(event[3]));
            } else if (at + 1 == frame && what.equals("key")) {
                key(KeyEvent.ACTION_UP, Integer.parseInt(event[2]));
            }
        }
        // Input goes in before onDrawFrame, so the draw that follows passes it on, and idling then
        // runs the main-thread work posted during the draw.
        graphics.onDrawFrame(gl);
        shadowOf(Looper.getMainLooper()).idle();
        frame++;
    }

    private void send(String what, String[] event) {
        int a = Integer.parseInt(event[2]);
        // Key events have one argument, so the second one defaults to 0.
        int b = event.length > 3 ? Integer.parseInt(event[3]) : 0;
        if (what.equals("down") || what.equals("tap")) {
            touch(MotionEvent.ACTION_DOWN, a, b);
        } else if (what.equals("drag")) {
            touch(MotionEvent.ACTION_MOVE, a, b);
        } else if (what.equals("up")) {
            touch(MotionEvent.ACTION_UP, a, b);
        } else if (what.equals("key") || what.equals("keydown")) {
            key(KeyEvent.ACTION_DOWN, a);
        } else if (what.equals("keyup")) {
            key(KeyEvent.ACTION_UP, a);
        } else {
            // Only the down half of tap and key is handled here; frame() sends their up half.
            throw new IllegalArgumentException("unknown input event: " + what);
        }
    }

    public void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; recycle returns the pooled event once dispatch is
        // done.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public void key(int action, int code) {
        view.dispatchKeyEvent(new KeyEvent(action, code));
    }

    /**
     * Ends the run. The engine and the record store are one per process (a device kills the
     * process with the activity): they are let go, so the next activity of this JVM starts anew.
     */
    public void finish() {
        adServer.stop(0);
        getEngine().dispose();
        RecordStore.reset();
    }

    /**
     * What the game shows: the state, the dialog shown, the counters, the scene and its objects
     * with their positions; then what the main script did since the last report.
     */
    public void report(PrintStream out) {
        App engine = getEngine();
        out.println("frame " + frame + ": screen " + game.getWidth() + "x" + game.getHeight() + ", design "
                + engine.getVirtualWidth() + "x" + engine.getVirtualHeight() + ", engine "
                + (engine.isStarted() ? "started" : "not started") + ", state "
                + (engine.isInStateGameRun() ? "game running" : "paused (event or dialog)"));
        if (!engine.isStarted()) {
            return;
        }
        // The whole log is fetched again each time and only the lines past scriptLines are
        // printed.
        String[] lines = scriptLog().lines().toArray(String[]::new);
        for (; scriptLines < lines.length; scriptLines++) {
            out.println("  script: " + lines[scriptLines]);
        }
        GameForm top = engine.getUIAddin().getTopForm();
        // Only a top form other than the game form counts as a dialog.
        if (top != null && top != engine.getGameForm()) {
            for (LabelWidget control : top.getControls()) {
                out.println("  dialog: " + control.getText());
            }
        }
        DataRecord[] counters = engine.getGameDataAddin().getCounters();
        // The null check sits in the loop condition, so missing counters print nothing.
        for (int i = 0; counters != null && i < counters.length; i++) {
            out.println("  counter " + i + " = " + ((Counter) counters[i]).getValue());
        }
        GameVariables scene = engine.getSceneAddin().getCurrentScene();
        if (scene == null) {
            out.println("  no scene");
            return;
        }
        out.println("  scene " + scene.getId() + (scene.getMap() != null ? ", map " + scene.getMap().getWidth()
                + "x" + scene.getMap().getHeight() : ", no map") + ", " + scene.getObjects().size() + " objects");
        for (GameObject obj : scene.getObjects()) {
            out.println("    " + obj.getClass().getSimpleName() + " id " + obj.stats[GameObject.ID] + " at "
                    + obj.getX() + "," + obj.getY() + " sprite " + obj.stats[GameObject.SPRITE]
                    + (obj == GameVariables.getActiveObject() ? " (player)" : ""));
        }
    }

    /**
     * What the main script did: its own log, asked for through the activity's script bridge.
     */
    public String scriptLog() {
        try {
            // Any exception from the bridge becomes text, so report and the tests' contains checks
            // never throw because of it.
            Object text = game.invokeFunctionForThirdparty("scriptLog");
            return text == null ? "" : text.toString();
        } catch (Exception e) {
            return "(no script log: " + e + ")";
        }
    }
}
