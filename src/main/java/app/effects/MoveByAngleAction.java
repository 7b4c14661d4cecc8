/*
 * Reads only a child id. apply splits the target's SPEED along the app's current angle into
 * addAmount calls and DIRECTION updates, and does nothing when the angle is -1.0.
 */
package app.effects;

import app.pool.GameObject;
import core.Loadable;
import java.io.DataInputStream;
import engine.App;
import script.ForEachAction;

public class MoveByAngleAction extends ForEachAction implements Loadable {
	@Override
	public void load(DataInputStream dis) throws Exception {
		childId = dis.readShort();
	}

	@Override
	protected void apply(GameObject parent, GameObject target) {
		double angle = App.getInstance().getAngle();
		if (angle == -1.0D) {
			return;
		}
		// Each axis gets speed times cos or sin, truncated toward zero. Speed 10 at angle 0 gives
		// x 10 and y 0; the y step writes DIRECTION last, so here it ends at 0.
		double speed = target.stats[GameObject.SPEED];
		int xSpeed = (int)(speed * Math.cos(angle));
		int ySpeed = (int)(speed * Math.sin(angle));
		target.addAmount((short) Math.abs(xSpeed));
		if (xSpeed > 0) {
			target.stats[GameObject.DIRECTION] = 3;
		} else {
			target.stats[GameObject.DIRECTION] = 2;
		}
		target.setFlag(true);
		target.addAmount((short) Math.abs(ySpeed));
		if (ySpeed > 0) {
			target.stats[GameObject.DIRECTION] = 1;
		} else {
			target.stats[GameObject.DIRECTION] = 0;
		}
		target.setFlag(true);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
