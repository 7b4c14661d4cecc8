/*
 * Reads nothing from the stream, and execute does nothing but return 0.
 */
package app.effects;

import app.pool.GameObject;
import java.io.DataInputStream;
import script.Action;

public class EmptyAction extends Action {
	@Override
	public void load(DataInputStream dis) throws Exception {
	}

	@Override
	public int execute(GameObject parent) {
		return 0;
	}
}
