/*
 * Rebinds a unit to randomly chosen members of one of its groups, trying each member at most once.
 */
package app.protocol;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

import app.pool.GameObject;
import command.Command;
import command.Context;
import events.ConditionUtil;

public class RandomSelectCommand extends Command {

    private short unitId;
    private byte groupType;
    private int count;
    private short offset;

    @Override
    public void read(DataInputStream in) throws Exception {
        unitId = in.readShort();
        groupType = in.readByte();
        count = in.readInt();
        offset = in.readShort();
    }

    @Override
    public byte execute(Context context) {
        GameObject unit = findUnit(((GameObject) context).getVariables(), unitId);
        // The unit's bindings are replaced by members of the group picked at random, until count are
        // bound or every member has been tried.
        unit.clearBindingObjects();
        // A copy of the group, so removing tried members never changes the unit's own group.
        List<GameObject> left = new ArrayList<GameObject>(unit.getGroup(groupType));
        // If bindObject does not raise the bound count, the loop still ends, because each turn
        // shrinks left. A count of 0 or less leaves the unit with no bindings. With five members
        // and count 2, picks stop once two are bound.
        while (!left.isEmpty() && unit.getBoundCount() < count) {
            unit.bindObject(left.remove(ConditionUtil.randomInt(left.size())), count, offset);
        }
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
