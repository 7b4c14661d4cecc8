package input;

/**
 * Key checks for event conditions, over the Keyboard's state.
 */
public final class Tileset {

    private Tileset() {
    }

    /**
     * @param mode   0 held, 1 newly pressed this frame, 2 pressed twice in a row (stable)
     * @param key    bit index of the key, as DefaultInputProvider maps it
     * @param expect the answer that satisfies the check
     */
    public static boolean check(byte mode, byte key, boolean expect) {
        InputState state = Keyboard.getState();
        int mask = 1 << key;
        boolean result;
        switch (mode) {
            case 1:
                result = state.wasPressed(mask);
                break;
            case 2:
                result = state.isStable(mask);
                break;
            default:
                result = state.isHeld(mask);
                break;
        }
        return result == expect;
    }

    // after a purchase or ad callback, keys held before it must not stick
    public static void refresh() {
        Keyboard.clear();
    }
}
