/*
 * Combines nested conditions with AND in mode 0 or OR in mode 1. Load builds each child through
 * the manager's factory from an id read from the stream, and the child then reads its own bytes
 * from the same stream in turn.
 */
package game.condition;

import app.pool.GameObject;
import java.io.DataInputStream;
import script.Condition;
import script.NodeFactory;
import script.ScriptManager;

public class CompositeCondition extends Condition {

	private byte mode;
	private Condition[] children;

	@Override
	public void load(DataInputStream in) throws Exception {
		ScriptManager manager = getManager();
		NodeFactory factory = manager.getFactory();
		mode = in.readByte();
		short count = in.readShort();
		children = new Condition[count];
		for (int i = 0; i < count; ++i) {
			short conditionId = in.readShort();
			children[i] = factory.createCondition(conditionId);
			// The manager is set before load so that a nested composite child can reach the
			// factory for its own children.
			children[i].setManager(manager);
			children[i].load(in);
		}
	}

	@Override
	public void start(GameObject obj) {
		super.start(obj);
		for (Condition condition : children) {
			condition.start(obj);
		}
	}

	@Override
	public boolean evaluate(GameObject obj) {
		// An empty list is true in every mode, including unknown modes, which are otherwise false.
		if (children.length == 0) {
			return true;
		}
		switch (mode) {
		case 0:
			for (int i = 0; i < children.length; i++) {
				if (!children[i].evaluate(obj))
					return false;
			}
			return true;
		case 1:
			for (int i = 0; i < children.length; i++) {
				if (children[i].evaluate(obj))
					return true;
			}
			return false;
		}
		return false;
	}
}
