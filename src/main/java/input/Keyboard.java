/*
 * Holds one static InputState that key events write into and that poll advances. reset swaps in a
 * new object, while clear empties the current one.
 */
package input;

/**
 * The engine's key state: presses and releases arrive from the activity, poll advances it once per
 * frame, and conditions read it through Tileset.
 */
public final class Keyboard {
    private static InputState state = new InputState();

    private Keyboard() {
    }

    // a fresh state, as the engine starts
    public static void reset() {
        // A caller still holding an earlier getState result keeps the old object after this call.
        state = new InputState();
    }

    // forgets every held key, as a scene loads
    public static void clear() {
        state.reset();
    }

    public static void poll() {
        state.advance();
    }

    public static void onKeyPress(int keyCode) {
        state.press(keyCode);
    }

    public static void onKeyRelease(int keyCode) {
        state.release(keyCode);
    }

    public static InputState getState() {
        return state;
    }
}
