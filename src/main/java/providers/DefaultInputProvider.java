package providers;

import input.KeyMapper;

/**
 * Maps Android key codes to the engine's key bits: 0 up, 1 down, 2 left, 3 right, 4 fire,
 * 5..14 the digits 0..9, 15 star, 16 pound; other keys map to no bit.
 */
public class DefaultInputProvider implements KeyMapper {

    @Override
    public int translate(int code) {
        switch (code) {
            case 19: // DPAD_UP
            case 51: // W
                return 1;
            case 20: // DPAD_DOWN
            case 47: // S
                return 1 << 1;
            case 21: // DPAD_LEFT
            case 29: // A
                return 1 << 2;
            case 22: // DPAD_RIGHT
            case 32: // D
                return 1 << 3;
            case 23: // DPAD_CENTER
            case 66: // ENTER
            case 62: // SPACE
                return 1 << 4;
            case 17: // STAR
                return 1 << 15;
            case 18: // POUND
                return 1 << 16;
            default:
                if (code >= 7 && code <= 16) { // digits 0..9
                    return 1 << (5 + code - 7);
                }
                return 0;
        }
    }
}
