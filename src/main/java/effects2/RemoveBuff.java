package effects2;

import java.io.DataInputStream;

import app.pool.SkillInstance;
import app.pool.GameObject;

/**
 * Removes a buff from the user by skill, level and count; target and phase are ignored.
 */
public class RemoveBuff extends UnitEffect 
{
    private int skill, level, count;

    @Override
    public void load (DataInputStream in) throws Exception
    {
        skill = in.readInt();
        level = in.readInt();
        count = in.readInt();
    }

    @Override
    public void apply (GameObject target, SkillInstance phase, GameObject user)
    {
        user.removeBuff (skill, level, count);
    }
}
