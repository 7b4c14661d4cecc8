/*
 * Feeds raw touch and scroll calls into InputAdapter and records, as text lines, what reaches its
 * Listener, both as raw touches and as gestures. A Game activity is initialised first so that
 * libGDX's input exists for the gesture detector. Every listener method logs a short description
 * and answers false.
 */
package input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.math.Vector2;
import com.garnevel.reserveir.atomic.Game;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import gl.ShadowAndroidGraphics;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class InputAdapterTest {
    /**
     * Holds events in arrival order; the assertions compare the whole list, so both order and
     * count matter.
     */
    private final List<String> events = new ArrayList<String>();
    /**
     * The same listener serves the plain adapter and the subclass built in the scroll test, so
     * both write to one log.
     */
    private InputAdapter.Listener listener;
    private InputAdapter adapter;

    @Before
    public void setUp() {
        // The gesture detector reads event times from libGDX's input.
        Robolectric.buildActivity(Game.class).get().initializeForView(new ApplicationAdapter() {});
        listener = new InputAdapter.Listener() {
            public boolean touchDown(float x, float y, int pointer) { return log("down " + (int) x + "," + (int) y); }
            public boolean touchDragged(float x, float y) { return log("drag " + (int) x + "," + (int) y); }
            public boolean touchUp(float x, float y, int pointer, int button) { return log("up " + (int) x + "," + (int) y); }
            public boolean touchCancelled(float x, float y, int pointer, int button) { return log("cancel"); }
            public boolean tap(float x, float y, int count, int button) { return log("tap " + count); }
            public boolean pan(float x, float y, float dx, float dy) { return log("pan " + (int) dx + "," + (int) dy); }
            public boolean pinch(Vector2 a, Vector2 b, Vector2 c, Vector2 d) { return log("pinch"); }
            public void pinchStop() { log("pinchStop"); }
            public boolean scroll(float x, float y) { return log("scroll " + (int) y); }
        };
        adapter = new InputAdapter(listener);
    }

    /**
     * Returns false for every callback, so the adapter sees each event as unhandled.
     */
    private boolean log(String event) {
        events.add(event);
        return false;
    }

    @Test
    public void touchesReachTheListenerAsTouchesAndGestures() {
        adapter.touchDown(10, 20, 0, 0);
        adapter.touchUp(10, 20, 0, 0);
        // A down and up at one point with no movement yields a tap of count 1, logged between the
        // raw down and the raw up.
        assertEquals(List.of("down 10,20", "tap 1", "up 10,20"), events);

        events.clear();
        adapter.touchDown(10, 20, 0, 0);
        // The 50-pixel move along x, from 10 to 60, appears first as a pan with delta 50,0 and
        // then as the raw drag; no up follows, so nothing else is logged.
        adapter.touchDragged(60, 20, 0);
        assertEquals(List.of("down 10,20", "pan 50,0", "drag 60,20"), events);
    }

    @Test
    public void aScrollGoesToTheListenerAndTheOneAxisHook() {
        final int[] amount = new int[1];
        // The subclass overrides the one-argument scrolled to capture the amount that the
        // two-argument scrolled passes on.
        InputAdapter hooked = new InputAdapter(listener) {
            @Override
            public boolean scrolled(int value) {
                amount[0] = value;
                return false;
            }
        };
        // A vertical scroll of 3 reaches both the listener, as "scroll 3", and the int hook, as 3;
        // the call returns false while both answer false.
        assertFalse(hooked.scrolled(0f, 3f));
        assertEquals(3, amount[0]);
        assertEquals(List.of("scroll 3"), events);
    }
}
