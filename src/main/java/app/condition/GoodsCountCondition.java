/*
 * Looks up a consumable item in the goods table by key. Only when the default actor holds that
 * item does it compare the item's own count with a short constant under the loaded operator.
 */
package app.condition;

import java.io.DataInputStream;

import app.map.GameVariables;
import app.pool.Actor;
import data.item.ConsumableItem;
import events.ConditionUtil;
import core.ConditionBase;
import script.ConditionOwner;

public class GoodsCountCondition extends ConditionBase {
    private short weaponKey;
    private byte comparison;
    private short constant;

    @Override
    public void load(DataInputStream dis) throws Exception {
        weaponKey = dis.readShort();
        comparison = dis.readByte();
        constant = dis.readShort();
    }

    @Override
    public boolean evaluate(ConditionOwner context) {
        final Actor actor = GameVariables.getDefaultActor();
        final ConsumableItem weapon = (ConsumableItem) gameData.getGoodsDatas()[weaponKey];
        if (actor.hasGoods(weapon)) {
            return ConditionUtil.compareValue(weapon.getCount(), comparison, constant);
        }
        // When the actor lacks the item, the result is false and the operator is not applied at
        // all.
        return false;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
