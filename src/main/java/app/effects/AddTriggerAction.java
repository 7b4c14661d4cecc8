/*
 * For each target in scope, looks up an item definition by id in the Triggers table and adds it to
 * that target as a trigger.
 */
package app.effects;

import app.pool.GameObject;
import core.Loadable;
import defs.ItemDef;
import java.io.DataInputStream;
import engine.App;
import script.ForEachAction;
import tables.Triggers;

public class AddTriggerAction extends ForEachAction implements Loadable {
	private short itemId;
	private Triggers itemTable;

	public AddTriggerAction() {
		// App must already hold resource 12 when this object is constructed.
		itemTable = (Triggers) App.getInstance().getResource(12);
	}

	@Override
	public void load(DataInputStream dis) throws Exception {
		// Stream layout is short childId, then short itemId.
		childId = dis.readShort();
		itemId = dis.readShort();
	}

	@Override
	protected void apply(GameObject parent, GameObject target) {
		// An unknown item id is skipped silently.
		ItemDef item = itemTable.getItem(itemId);
		if (item != null) {
			target.addTrigger(item);
		}
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
