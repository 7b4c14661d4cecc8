/*
 * Script command that changes the player's stock of an item in the game data. read takes kind,
 * item id and amount, and execute adjusts either a goods count or an equipment list.
 */
package app.protocol;

import java.io.DataInputStream;

import command.Command;
import command.Context;
import data.item.ConsumableItem;
import data.item.EquipmentItem;
import data.item.GameData;
import engine.App;

/**
 * Gives goods (kind 0) or equipment (any other kind) to the player, or takes them.
 */
public class ItemCommand extends Command {

    private byte kind;
    private short itemId;
    private int amount;

    @Override
    public void read(DataInputStream in) throws Exception {
        kind = in.readByte();
        itemId = in.readShort();
        amount = in.readInt();
    }

    @Override
    public byte execute(Context context) {
        GameData data = App.getEngine().getGameDataAddin();
        if (kind == 0) {
            // Goods: the count changes by amount; setCount keeps it at 0 or above.
            ConsumableItem goods = (ConsumableItem) data.getGoods(itemId);
            goods.setCount(goods.getCount() + amount);
        } else {
            // Equipment: a positive amount adds that many new pieces, a negative one takes the last ones.
            EquipmentItem equipment = (EquipmentItem) data.getEquipment(itemId);
            // This loop runs only for a positive amount; for example, 3 creates and adds three new
            // pieces.
            for (int i = 0; i < amount; i++) {
                equipment.addEquipment(equipment.create());
            }
            // This loop runs only for a negative amount and stops early on an empty list, so
            // amount -3 with one piece removes just that piece.
            for (int i = amount; i < 0 && !equipment.equipmentList.isEmpty(); i++) {
                equipment.removeEquipment(equipment.equipmentList.get(equipment.equipmentList.size() - 1));
            }
        }
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
