/*
 * Checks whether the player's default actor holds one goods item, looked up by key in the game
 * data. The answer is then matched against a loaded flag, so with expected false the condition
 * passes when the item is absent.
 */
package game.condition;

import app.map.GameVariables;
import app.pool.GameObject;
import data.item.ConsumableItem;
import java.io.DataInputStream;
import script.Condition;

/**
 * True when whether the player's actor holds the goods item equals expected.
 */
public class HasItemCondition extends Condition {

	private short itemKey;
	private boolean expected;

	@Override
	public void load(DataInputStream in) throws Exception {
		// The stream holds the short item key first, then the expected flag.
		itemKey = in.readShort();
		expected = in.readBoolean();
	}

	@Override
	public boolean evaluate(GameObject obj) {
		ConsumableItem item = (ConsumableItem) gameData.getGoodsDatas()[itemKey];
		return GameVariables.getDefaultActor().hasGoods(item) == expected;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
