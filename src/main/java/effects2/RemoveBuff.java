package effects2;

import java.io.DataInputStream;

import app.pool.SkillInstance;
import app.pool.GameObject;

/**
 * Removes a buff from the user by tile, toolID and rarity; target and phase are ignored.
 */
public class RemoveBuff extends UnitEffect 
{
    private int tile, toolID, rarity;

    @Override
    public void load (DataInputStream in) throws Exception
    {
        tile = in.readInt();
        toolID = in.readInt();
        rarity = in.readInt();
    }

    @Override
    public void apply (GameObject target, SkillInstance phase, GameObject user)
    {
        user.removeBuff (tile, toolID, rarity);
    }
}
