/*
 * Checks the scene's current mouse event against this object. The event type must equal the loaded
 * type, and whether the event lies inside the object must equal expected.
 */
package game.condition;

import app.pool.GameObject;
import app.ui.MouseEvent;
import engine.App;
import java.io.DataInputStream;
import script.ChildCondition;

public class MouseCondition extends ChildCondition {

	private byte mouseType;
	private boolean expected;

	@Override
	public void load(DataInputStream in) throws Exception {
		childId = in.readShort();
		mouseType = in.readByte();
		expected = in.readBoolean();
	}

	@Override
	protected boolean check(GameObject obj) {
		MouseEvent mouseEvent = App.getScene().getMouseEvent();
		// With no mouse event, the condition is false even when expected is false.
		if (mouseEvent != null) {
			boolean inside = obj.checkInClient(mouseEvent);
			boolean typeMatches = mouseEvent.getMouseType() == mouseType;
			// The type test sits outside the comparison with expected, so a wrong type gives false
			// either way.
			return expected == inside && typeMatches;
		}
		return false;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
