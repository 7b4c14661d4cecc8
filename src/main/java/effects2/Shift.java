/*
 * Reads a shift effect from a stream, then on apply turns its cooldown and level references into
 * values and passes them with the skill and add flag to user.applyShift.
 */
package effects2;

import java.io.DataInputStream;

import app.pool.SkillInstance;
import app.pool.GameObject;

public class Shift extends UnitEffect 
{
    private boolean add;
    private short skill, levelRef;
    private int cooldownRef;

    /**
     * Fields are read in this order: short skill, boolean add, int cooldownRef, short levelRef.
     */
    @Override
    public void load (DataInputStream in) throws Exception
    {
        skill = in.readShort();
        add = in.readBoolean();
        cooldownRef = in.readInt();
        levelRef = in.readShort();
    }

    @Override
    public void apply (GameObject target, SkillInstance phase, GameObject user)
    {
        // A reference of 0 reads target.stats[0], because only values below zero become literals.
        int cooldown = cooldownRef > -1 ? target.stats[cooldownRef] : -cooldownRef;
        // The cast keeps only the low 16 bits of a stat value.
        short level = (short)(levelRef > -1 ? target.stats[levelRef] : -levelRef);
        user.applyShift (skill, target, cooldown, add, level);
    }
}
