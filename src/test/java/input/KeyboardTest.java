/*
 * Drives the static Keyboard with presses, releases and polls, then reads the result through
 * Tileset.check. As the assertions use it, check's first argument picks held (0), new (1) or
 * stable (2), the second picks a bit, and the third is the expected value. The state is static, so
 * setUp installs the default provider and repeat limit and calls Keyboard.reset before every test.
 */
package input;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import providers.DefaultInputProvider;

/**
 * Key checks of event conditions (Tileset) over the engine's key state (Keyboard).
 */
public class KeyboardTest {
    /**
     * Android key codes; as the checks read them, up lands on bit 0 and enter on bit 4.
     */
    private static final int DPAD_UP = 19;
    private static final int ENTER = 66;

    @Before
    public void setUp() {
        InputState.setProvider(new DefaultInputProvider());
        InputState.setRepeatLimit(16);
        Keyboard.reset();
    }

    @Test
    public void aPressIsHeldAndNewForOneFrameAndARefreshForgetsIt() {
        Keyboard.onKeyPress(DPAD_UP);
        Keyboard.poll();
        assertTrue(Tileset.check((byte) 0, (byte) 0, true));
        assertTrue(Tileset.check((byte) 1, (byte) 0, true));
        assertFalse("fire (bit 4) is not held", Tileset.check((byte) 0, (byte) 4, true));
        Keyboard.poll();
        assertTrue(Tileset.check((byte) 0, (byte) 0, true));
        assertTrue("new only in the frame of the press", Tileset.check((byte) 1, (byte) 0, false));

        // refresh drops the held state although up was never released, so the next poll reads bit
        // 0 as not held.
        Tileset.refresh();
        Keyboard.poll();
        assertTrue(Tileset.check((byte) 0, (byte) 0, false));
    }

    @Test
    public void aSecondPressSoonAfterTheFirstIsStable() {
        Keyboard.onKeyPress(ENTER);
        Keyboard.poll();
        Keyboard.onKeyRelease(ENTER);
        Keyboard.poll();
        // After one press and release, bit 4 is not yet stable; a second press one poll later
        // makes it both stable and held.
        assertFalse(Tileset.check((byte) 2, (byte) 4, true));
        Keyboard.onKeyPress(ENTER);
        Keyboard.poll();
        assertTrue(Tileset.check((byte) 2, (byte) 4, true));
        assertTrue(Tileset.check((byte) 0, (byte) 4, true));
    }
}
