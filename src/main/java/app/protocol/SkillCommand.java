/*
 * Applies a skill to a unit on behalf of the event's owner, with the level, cooldown, type and
 * base power read from the stream.
 */
package app.protocol;

import java.io.DataInputStream;

import app.pool.GameObject;
import command.Command;
import command.Context;

public class SkillCommand extends Command {

    private short unitId;
    private short skillId;
    private short level;
    private int cooldown;
    private byte type;
    private int basePower;

    @Override
    public void read(DataInputStream in) throws Exception {
        unitId = in.readShort();
        skillId = in.readShort();
        level = in.readShort();
        cooldown = in.readInt();
        type = in.readByte();
        basePower = in.readInt();
    }

    @Override
    public byte execute(Context context) {
        // The context is both the skill's owner and the holder of the variables in which the
        // target is looked up, so it must be a GameObject.
        GameObject owner = (GameObject) context;
        GameObject unit = findUnit(owner.getVariables(), unitId);
        // A pooled cast of the skill at the level, owned by the event's owner, with the skill's default
        // flags, applied to the unit, which holds it while it runs.
        unit.applyModifier(skillId, owner, cooldown, level, type, basePower, Short.MIN_VALUE);
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
