package effects2;

import java.io.DataInputStream;

import app.pool.SkillInstance;
import app.pool.GameObject;

public class Shift extends UnitEffect 
{
    private boolean flag;
    private short stat, targetStat;
    private int tile;

    @Override
    public void load (DataInputStream in) throws Exception
    {
        stat = in.readShort();
        flag = in.readBoolean();
        tile = in.readInt();
        targetStat = in.readShort();
    }

    @Override
    public void apply (GameObject target, SkillInstance phase, GameObject user)
    {
        // Same rule as Modifier: non-negative values index target.stats, negative ones are negated
        // literals, e.g. -3 becomes 3.
        int filterTile = tile > -1 ? target.stats[tile] : -tile;
        // This local shadows the field; the cast keeps only the low 16 bits of a stat value.
        short targetStat = (short)(this.targetStat > -1 ? target.stats[this.targetStat] : -this.targetStat);
        user.applyShift (stat, target, filterTile, flag, targetStat);
    }
}
