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
	protected void apply(GameObject g1, GameObject g2) {
		App app0 = App.getInstance();
		double angle = app0.getAngle();
		// -1.0 marks that no angle is available; no movement is applied then.
		if (angle == -1.0D) {
			return;
		}
		double speed = g2.stats[15];
		// The casts truncate toward zero, so a component of 0.9 becomes 0.
		int xSpeed = (int)(speed * Math.cos(angle));
		int ySpeed = (int)(speed * Math.sin(angle));
		// X moves first, then Y, so attribute 16 ends with the Y direction value.
		g2.addAmount((short) Math.abs(xSpeed));
		// A zero component counts as non-positive and selects the lower value.
		if (xSpeed > 0) {
			g2.stats[16] = (short) 3;
		} else {
			g2.stats[16] = (short) 2;
		}
		g2.setFlag(true);
		g2.addAmount((short) Math.abs(ySpeed));
		if (ySpeed > 0) {
			g2.stats[16] = (short) 1;
		} else {
			g2.stats[16] = (short) 0;
		}
		g2.setFlag(true);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
