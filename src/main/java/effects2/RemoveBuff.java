package effects2;

import java.io.DataInputStream;

import app.pool.FontBase;
import app.pool.GameObject;

/**
 * Removes a buff from the user by tile, toolID and rarity; target and filter are ignored.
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
    public void apply (GameObject target, FontBase filter, GameObject user)
    {
        user.removeBuff (tile, toolID, rarity);
    }
}
