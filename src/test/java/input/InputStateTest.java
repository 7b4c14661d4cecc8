/*
 * Checks InputState's per-frame held, pressed and stable states, using a provider that maps key
 * code n to bit 1 << n, so key 2 is mask 0b100.
 */
package input;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputStateTest {

	@Test
	public void heldKeysBecomeEdgesAndARepeatTurnsStable() {
		InputState.setProvider(code -> 1 << code);
		// The repeat limit of 16 is what lets the second press, two advances after the first,
		// count as stable.
		InputState.setRepeatLimit(16);
		InputState state = new InputState();

		state.press(2);
		state.advance();
		assertTrue(state.isHeld(0b100));
		assertTrue(state.wasPressed(0b100));
		// A first press is held and newly pressed but not yet stable.
		assertFalse(state.isStable(0b100));

		state.release(2);
		state.advance();
		assertFalse(state.isHeld(0b100));
		assertTrue(state.wasPressed(0));

		state.press(2);
		state.advance();
		assertTrue("the same new bits again within the limit are stable", state.isStable(0b100));
	}
}
