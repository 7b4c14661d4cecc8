/*
 * Static debug switches shared by the whole program: enabled starts false and fontSize starts at
 * 16.
 */
package debug;

/**
 * Debug switches read by the engine's frame: with enabled set, the frame rate is drawn at the top.
 */
public final class Debug {
    public static boolean enabled = false;
    public static int fontSize = 16;

    private Debug() {
    }
}
