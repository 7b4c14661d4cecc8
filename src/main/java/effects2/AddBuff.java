/*
 * Effect that reads three ints at load and passes them unchanged to the user's addBuff when
 * applied; the stream must hold them in the order skill, level, cooldown.
 */
package effects2;

import java.io.DataInputStream;

import app.pool.SkillInstance;
import app.pool.GameObject;

/**
 * Adds a buff to the user from three ints read in order skill, level, cooldown.
 */
public class AddBuff extends UnitEffect 
{
    private int skill, level, cooldown;

    @Override
    public void load (DataInputStream in) throws Exception
    {
        skill = in.readInt();
        level = in.readInt();
        cooldown = in.readInt();
    }

    @Override
    public void apply (GameObject target, SkillInstance phase, GameObject user)
    {
        // Target and phase are ignored.
        user.addBuff (skill, level, cooldown);
    }
}
