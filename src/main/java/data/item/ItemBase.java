/*
 * Base for item records: it keeps the GameData add-in passed to its constructor for subclasses,
 * reads no fields in load, and drops the reference in dispose.
 */
package data.item;

import java.io.DataInputStream;

/**
 * Base of the item records (GameItem, EquipmentRecord). It keeps the add-in that built the record
 * and reads nothing of its own.
 */
public abstract class ItemBase implements DataRecord {
	protected GameData gameData;

	protected ItemBase(final GameData res) {
		this.gameData = res;
	}

	@Override
	public DataRecord load(final DataInputStream dis) throws Exception {
		return this;
	}

	@Override
	public void dispose() {
		this.gameData = null;
	}
}
