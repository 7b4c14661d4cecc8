/*
 * Reads a child id and three ints from the stream. apply passes them as buff id, source and level
 * to removeBuff on the target it is given, so load order must match that argument order.
 */
package app.effects;

import app.pool.GameObject;
import core.Loadable;
import java.io.DataInputStream;
import script.ForEachAction;

public class RemoveBuffAction extends ForEachAction implements Loadable {
	private int buffId;
	private int buffSource;
	private int buffLevel;

	@Override
	public void load(DataInputStream dis) throws Exception {
		childId = dis.readShort();
		buffId = dis.readInt();
		buffSource = dis.readInt();
		buffLevel = dis.readInt();
	}

	@Override
	protected void apply(GameObject parent, GameObject target) {
		target.removeBuff(buffId, buffSource, buffLevel);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
