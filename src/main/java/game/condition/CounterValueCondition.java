/*
 * Compares a global counter from gameData's records at the loaded index with a loaded int through
 * ConditionUtil.compareValue. The object passed in plays no part.
 */
package game.condition;

import app.pool.GameObject;
import data.item.Counter;
import data.item.DataRecord;
import events.ConditionUtil;
import java.io.DataInputStream;
import script.Condition;

public class CounterValueCondition extends Condition {

	private short counterIndex;
	private byte operator;
	private int value;

	@Override
	public void load(DataInputStream in) throws Exception {
		counterIndex = in.readShort();
		operator = in.readByte();
		value = in.readInt();
	}

	@Override
	public void start(GameObject obj) {
		super.start(obj);
	}

	@Override
	public boolean evaluate(GameObject obj) {
		DataRecord[] counters = gameData.getCounters();
		// With no counter records, the condition is false.
		if (counters != null) {
			// The record at counterIndex must be a Counter, or the cast throws.
			int value = ((Counter) counters[counterIndex]).getValue();
			return ConditionUtil.compareValue(value, operator, this.value);
		}
		return false;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
