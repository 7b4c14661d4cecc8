/*
 * Shows a text chosen by textKey through TextSystem, optionally tied to an object that start looks
 * up by textId. execute fetches the string on every call and picks the positioned or the simple
 * call by the offsets.
 */
package app.effects;

import app.pool.GameObject;
import core.Loadable;
import java.io.DataInputStream;
import engine.App;
import script.Action;
import text.TextSystem;

public class ShowTextAction extends Action implements Loadable {
	private short textId;
	private int textKey;
	private short offsetX;
	private short offsetY;
	private byte displayMode;
	private byte colorB;
	private int colorA;
	private int fadeTicks;
	private short speed;
	private int durationTicks;
	private int moveTicks;
	private byte layer;
	private int extraArg;
	private GameObject targetUnit;

	@Override
	public void load(DataInputStream dis) throws Exception {
		// Reads the fields in stream order, which differs from their declaration order. extraArg
		// is read as a short and sign-extended into the int.
		textKey = dis.readInt();
		displayMode = dis.readByte();
		colorB = dis.readByte();
		colorA = dis.readInt();
		fadeTicks = dis.readInt();
		durationTicks = dis.readInt();
		moveTicks = dis.readInt();
		speed = dis.readShort();
		offsetX = dis.readShort();
		offsetY = dis.readShort();
		layer = dis.readByte();
		textId = dis.readShort();
		extraArg = dis.readShort();
	}

	@Override
	public void start(GameObject parent) {
		super.start(parent);
		// textId -1 skips the lookup, and execute then passes a null target.
		if (textId != -1) {
			targetUnit = findById(parent, textId);
		}
	}

	@Override
	public int execute(GameObject parent) {
		prepare(parent);
		GameObject target = null;
		if (textId != -1) {
			// If the lookup failed, the executing object is the target for this call only.
			target = (targetUnit == null) ? parent : parent.resolve(targetUnit);
		}
		String text = App.getInstance().getText(textKey);
		TextSystem ts = TextSystem.get();
		// A non-negative offset pair selects the positioned variant
		if ((offsetX >= 0) && (offsetY >= 0)) {
			// Takes the same arguments as the simple call, plus -1, the two offsets and layer.
			ts.addText(text, displayMode, colorB, colorA, fadeTicks, durationTicks, moveTicks, speed, -1, offsetX, offsetY, layer, target, extraArg);
		} else {
			ts.addTextSimple(text, displayMode, colorB, colorA, fadeTicks, durationTicks, moveTicks, speed, target, extraArg);
		}
		return 0;
	}

	@Override
	public void dispose() {
		super.dispose();
		targetUnit = null;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
