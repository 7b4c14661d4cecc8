/*
 * Looks up a goods item by key and checks that the default actor holds it. Only then is the item
 * record's count compared with a loaded target through ConditionUtil.compareValue.
 */
package game.condition;

import app.map.GameVariables;
import app.pool.Actor;
import app.pool.GameObject;
import data.item.ConsumableItem;
import events.ConditionUtil;
import java.io.DataInputStream;
import script.Condition;

/**
 * Compares the count of a goods item the player's actor holds; an item the actor lacks gives
 * false (as the event condition GoodsCountCondition does).
 */
public class ItemCountCondition extends Condition {

	private short itemKey;
	private byte operator;
	private short value;

	@Override
	public void load(DataInputStream in) throws Exception {
		// The stream order is the key, a one-byte operator, then a short target; the meaning of
		// the operator belongs to ConditionUtil.compareValue.
		itemKey = in.readShort();
		operator = in.readByte();
		value = in.readShort();
	}

	@Override
	public boolean evaluate(GameObject obj) {
		Actor actor = GameVariables.getDefaultActor();
		ConsumableItem item = (ConsumableItem) gameData.getGoodsDatas()[itemKey];
		// The count is compared only when the actor holds the item, so even an equality test
		// against 0 gives false for a missing item.
		if (actor.hasGoods(item)) {
			return ConditionUtil.compareValue(item.getCount(), operator, value);
		}
		return false;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
