/*
 * Reads a modifier effect's settings from a stream and applies them to a target. Three reference
 * fields (cooldown, level, power) are turned into values from the target's stats, or into literals
 * when negative. These values go with the skill, the type and a stat-adjustment value to
 * user.applyModifier.
 */
package effects2;

import java.io.DataInputStream;

import app.pool.SkillInstance;
import app.pool.GameObject;

public class Modifier extends UnitEffect 
{
    private short skill, levelRef;
    private byte type;
    private int cooldownRef;
    private int powerRef;
    private boolean adjustToStat;

    /**
     * Fields are read in this order: short skill, byte type, int cooldownRef, short levelRef, int
     * powerRef, boolean adjustToStat. The stream must be written in this order, or every field
     * after a mismatch reads the wrong bytes.
     */
    @Override
    public void load (DataInputStream in) throws Exception
    {
        skill = in.readShort();
        type = in.readByte();
        cooldownRef = in.readInt();
        levelRef = in.readShort();
        powerRef = in.readInt();
        adjustToStat = in.readBoolean();
    }

    @Override
    public void apply (GameObject target, SkillInstance phase, GameObject user)
    {
        // A non-negative field indexes target.stats; a negative one is used negated as a literal.
        // Example: cooldownRef -5 gives 5, cooldownRef 2 gives target.stats[2].
        int cooldown = cooldownRef > -1 ? target.stats[cooldownRef] : -cooldownRef;
        short level = (short)(levelRef > -1 ? target.stats[levelRef] : -levelRef);
        int power = powerRef > -1 ? target.stats[powerRef] : -powerRef;
        // When adjustToStat is false, Short.MIN_VALUE is passed instead of target.getValue().
        user.applyModifier (skill, target, cooldown, level, type, power, adjustToStat ? target.getValue() : (short) Short.MIN_VALUE);
    }
}
