package effects2;

import java.io.DataInputStream;

import app.pool.SkillInstance;
import app.pool.GameObject;

/**
 * Adds a buff to the user from three ints read in order tile, toolID, rarity.
 */
public class AddBuff extends UnitEffect 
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
        // Target and phase are ignored.
        user.addBuff (tile, toolID, rarity);
    }
}
