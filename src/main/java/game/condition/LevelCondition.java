/*
 * Reads a stat record by key from the game data and compares its level with a loaded target using
 * the loaded operator.
 */
package game.condition;

import app.pool.GameObject;
import data.item.ItemStatRecord;
import events.ConditionUtil;
import java.io.DataInputStream;
import script.Condition;

/**
 * Compares the level of a global stat record with the loaded operator; the object is not used.
 */
public class LevelCondition extends Condition {

	private short recordKey;
	private byte operator;
	private short value;

	@Override
	public void load(DataInputStream in) throws Exception {
		recordKey = in.readShort();
		operator = in.readByte();
		value = in.readShort();
	}

	@Override
	public boolean evaluate(GameObject obj) {
		// The table entry at the key is cast to ItemStatRecord, so it must be one, or the cast
		// throws.
		int level = ((ItemStatRecord) gameData.getStatRecordDatas()[recordKey]).getLevel();
		return ConditionUtil.compareValue(level, operator, value);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
