/*
 * Reads a child id, a stat id, an amount and a duration from the stream, then passes the last
 * three to addBuff on the target given to apply.
 */
package app.effects;

import app.pool.GameObject;
import core.Loadable;
import java.io.DataInputStream;
import script.ForEachAction;

public class AddBuffAction extends ForEachAction implements Loadable {
	private int statId;
	private int amount;
	private int duration;

	@Override
	public void load(DataInputStream dis) throws Exception {
		childId = dis.readShort();
		statId = dis.readInt();
		amount = dis.readInt();
		duration = dis.readInt();
	}

	@Override
	protected void apply(GameObject parent, GameObject target) {
		target.addBuff(statId, amount, duration);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
