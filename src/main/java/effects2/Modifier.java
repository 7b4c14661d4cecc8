package effects2;

import java.io.DataInputStream;

import app.pool.SkillInstance;
import app.pool.GameObject;

public class Modifier extends UnitEffect 
{
    private short stat, targetStat;
    private byte op;
    private int tile;
    private int targetId;
    private boolean adjustToStat;

    @Override
    public void load (DataInputStream in) throws Exception
    {
        // Read order here is the stream layout and differs from field declaration order.
        stat = in.readShort();
        op = in.readByte();
        tile = in.readInt();
        targetStat = in.readShort();
        targetId = in.readInt();
        adjustToStat = in.readBoolean();
    }

    @Override
    public void apply (GameObject target, SkillInstance phase, GameObject user)
    {
        // A non-negative field indexes target.stats; a negative one is used negated as a literal.
        // Example: tile -5 gives 5, tile 2 gives target.stats[2].
        int filterTile = tile > -1 ? target.stats[tile] : -tile;
        short toolID = (short)(targetStat > -1 ? target.stats[targetStat] : -targetStat);
        int rarity = targetId > -1 ? target.stats[targetId] : -targetId;
        // When adjustToStat is false, Short.MIN_VALUE is passed instead of the target's value.
        user.applyModifier (stat, target, filterTile, toolID, op, rarity, adjustToStat ? target.getValue() : (short) Short.MIN_VALUE);
    }
}
