/*
 * Stat-changing effect: load reads the stat to change, a flag and a mode, then the mode's own
 * fields. apply chooses per mode which object is evaluated, and applyConditional either reads a
 * value from that object or uses the stored value, then writes it into the user's stat through
 * util.Ops.
 */
package effects2;

import java.io.DataInputStream;
import java.util.List;

import app.pool.SkillInstance;
import app.pool.GameObject;
import util.TypeUtil;

/**
 * Applies a stat change to the user, either with a fixed value or with a value
 * evaluated on a referenced object
 *
 */
public class SetValue extends UnitEffect 
{
    /**
     * statType, statId and flag are passed to every write; type and targetId are passed to every
     * read from the evaluated object.
     */
    private byte mode, statType, type, flag;
    /**
     * Used only by mode 3.
     */
    private int value;
    /**
     * id is read and used only in mode 0.
     */
    private short id, statId, targetId;

    /**
     * Mode 3 applies the stored value and never reads target, so target may be null there.
     * Otherwise target is evaluated; a NaN result falls back to the integer evaluation applied
     * absolutely, else the double is applied scaled.
     */
    private void applyConditional (GameObject target, GameObject other)
    {
        if (mode == 3)
        {
            util.Ops.setIntValue (other, statType, statId, value, flag);
        }

        else
        {
            double evaluated = util.Ops.readDouble (target, type, targetId);

            if (Double.isNaN (evaluated))
            {
                evaluated = util.Ops.readInt (target, type, targetId);
                util.Ops.setIntValue (other, statType, statId, (int) evaluated, flag);
            }

            else
            {
                util.Ops.setDoubleValue (other, statType, statId, evaluated, flag);
            }
        }
    }

    @Override
    public void load (DataInputStream in) throws Exception
    {
        // Byte sizes per mode: mode 0 takes 10 bytes, modes 1 and 2 take 8, mode 3 takes 9, and
        // any other mode takes 5.
        statType = in.readByte();
        statId = in.readShort();
        flag = in.readByte();
        mode = in.readByte();

        // Only mode 0 reads the extra short id; modes 0 to 2 then read type and targetId; mode 3
        // reads only value. Any other mode reads nothing more.
        switch (mode)
        {
            case 0: 
                id = in.readShort();
                // fall
            case 1: 
            case 2: 
                type = in.readByte();
                targetId = in.readShort();
                break;
            case 3: 
                value = in.readInt();
                break;
        }
    }

    @Override
    public void apply (GameObject target, SkillInstance phase, GameObject user)
    {
        GameObject reference;

        // Any mode other than 0 to 3 applies nothing.
        switch (mode)
        {
            case 0: 
                reference = findByIdOfType (target, id, type);
                // With no match the target itself is used; otherwise the match is mapped through
                // target.resolve.
                reference = reference == null ? target : target.resolve (reference);

                byte simpleType = TypeUtil.getChildType (reference);

                // A type id of -1 applies once to the reference; any other applies to every member
                // of the target's group of that type, and to none if the group is null.
                if (simpleType != -1)
                {
                    // The group is looked up on the original target, not on the resolved
                    // reference.
                    List<GameObject> group = target.getGroup (simpleType);

                    int count = group == null ? 0 : group.size();

                    // Each member is evaluated in turn and written into the user, so a group of
                    // three writes the user's stat three times, in list order.
                    for (int i = 0; i < count; i++)
                    {
                        applyConditional (group.get (i), user);
                    }
                }

                else
                {
                    applyConditional (reference, user);
                }

                break;
            case 3: 
                // Null is passed because mode 3 does not use the evaluated object.
                applyConditional (null, user);
                break;
            case 1: 
                // Mode 1 reads from the target.
                applyConditional (target, user);
                break;
            case 2: 
                // Mode 2 reads from the user and writes back to the user.
                applyConditional (user, user);
                break;
        }
    }
}
