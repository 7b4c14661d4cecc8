/*
 * translate returns a mask with one bit set per key, so callers can OR several held keys together.
 * The WASD letters double the arrows, and Enter and Space double the centre key.
 */
package providers;

import android.view.KeyEvent;

import input.KeyMapper;

/**
 * Maps Android key codes to the engine's key bits: 0 up, 1 down, 2 left, 3 right, 4 fire,
 * 5..14 the digits 0..9, 15 star, 16 pound; other keys map to no bit.
 */
public class DefaultInputProvider implements KeyMapper {

    @Override
    public int translate(int code) {
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_W:
                return 1;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_S:
                return 1 << 1;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_A:
                return 1 << 2;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_D:
                return 1 << 3;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_SPACE:
                return 1 << 4;
            case KeyEvent.KEYCODE_STAR:
                return 1 << 15;
            case KeyEvent.KEYCODE_POUND:
                return 1 << 16;
            default:
                // This relies on KEYCODE_0 to KEYCODE_9 being consecutive: KEYCODE_3 gives 1 << 8,
                // bit 8, which is digit 3.
                if (code >= KeyEvent.KEYCODE_0 && code <= KeyEvent.KEYCODE_9) {
                    return 1 << (5 + code - KeyEvent.KEYCODE_0);
                }
                // 0 sets no bit, so unmapped keys drop out of the mask.
                return 0;
        }
    }
}
