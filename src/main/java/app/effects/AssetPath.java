package app.effects;

import app.pool.GameObject;
import core.Loadable;
import defs.ItemDef;
import java.io.DataInputStream;
import engine.App;
import script.ForEachAction;
import tables.Triggers;

public class AssetPath extends ForEachAction implements Loadable {
	private short itemId;
	private Triggers itemTable;

	public AssetPath() {
		App app0 = App.getInstance();
		// App must already hold resource 12 when this object is constructed.
		itemTable = ((Triggers) app0.getResource(12));
	}

	@Override
	public void load(DataInputStream dis) throws Exception {
		childId = dis.readShort();
		itemId = dis.readShort();
	}

	@Override
	protected void apply(GameObject g1, GameObject g2) {
		// An unknown item id is skipped silently.
		ItemDef item = itemTable.getItem(itemId);
		if (item != null) {
			g2.addTrigger(item);
		}
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
