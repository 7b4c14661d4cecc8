/*
 * Reads the item definitions and weighted draw tables of the trigger asset once when the add-in's
 * action is applied, then answers lookups by id; dispose releases every entry.
 */
package tables;

import java.io.DataInputStream;
import java.io.InputStream;

import actors.ActorBase;
import app.render.AssetPath;
import defs.ItemDef;
import engine.GameEngine;
import trigger.Trigger;

/**
 * Add-in 12: the trigger tables. The asset is named by AssetPath.appendWordNine and holds a short
 * count of ItemDef entries (ItemDef.load each), then a short count of draw tables (Trigger.load
 * each).
 */
public final class Triggers extends ActorBase {
	private ItemDef[] items;

	private Trigger[] triggers;

	public Triggers() {
	}

	@Override
	public void applyAction(final GameEngine engine) {
		final StringBuilder sb = AssetPath.appendWordNine(new StringBuilder());
		try {
			final InputStream is = AssetPath.openAsset(sb.toString());
			final DataInputStream dis = new DataInputStream(is);
			load(dis);
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Registration happens whether or not the asset could be read.
		super.register(this);
	}

	public void load(final DataInputStream dis) throws Exception {
		// Counts are signed shorts; a negative count makes the array allocation throw, which
		// applyAction prints.
		short length = dis.readShort();
		items = new ItemDef[length];
		for (int i = 0; i < length; ++i) {
			items[i] = new ItemDef();
			items[i].load(dis);
		}
		length = dis.readShort();
		triggers = new Trigger[length];
		for (int i = 0; i < length; ++i) {
			triggers[i] = new Trigger();
			triggers[i].load(dis);
		}
	}

	/**
	 * Null for an id outside the table (AddTriggerAction skips it).
	 */
	public ItemDef getItem(final short id) {
		return (id >= 0 && id < items.length) ? items[id] : null;
	}

	public Trigger getTrigger(final short id) {
		// No range check here, unlike getItem, so the id must lie within the table.
		return triggers[id];
	}

	@Override
	public void dispose() {
		// Both tables are released under the one check on items, which load fills first.
		if (items != null) {
			for (int i = 0; i < items.length; ++i) {
				items[i].dispose();
			}
			for (int i = 0; i < triggers.length; ++i) {
				triggers[i].dispose();
			}
		}
		items = null;
		triggers = null;
	}
}
