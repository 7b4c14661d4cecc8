/*
 * Base of the skill effects: readArray turns a tagged stream into an array of effect objects, each
 * loading its own fields. apply then runs one effect with a target, the skill phase and the user.
 */
package effects2;

import java.io.DataInputStream;

import core.Loadable;
import app.pool.SkillInstance;
import app.pool.GameObject;
import script.ScriptBase;

/**
 * Each subclass needs a tag in readArray to be read from a stream.
 */
public abstract class UnitEffect extends ScriptBase implements Loadable 
{
    /**
     * Reads an int count, then that many entries, each a one-byte type tag followed by that
     * subclass's own load data. A count of zero or less returns null rather than an empty array.
     */
    public static UnitEffect[] readArray (DataInputStream in) throws Exception
    {
        // Entries follow each other with no lengths, so every subclass's load must consume exactly
        // its own bytes, or the next tag is misread.
        int len = in.readInt();
        if (len > 0)
        {
            UnitEffect[] array = new UnitEffect[len];
            for (int i = 0; i < len; i++)
            {
                byte type = in.readByte();

                // Tags 0 to 4 select the subclass; the writer must use the same numbering.
                switch (type)
                {
                    case 0: 
                        array[i] = new SetValue();
                        break;
                    case 1: 
                        array[i] = new Shift();
                        break;
                    case 2: 
                        array[i] = new RemoveBuff();
                        break;
                    case 3: 
                        array[i] = new Modifier();
                        break;
                    case 4: 
                        array[i] = new AddBuff();
                        break;
                }

                // A tag outside 0 to 4 leaves the slot null, so this call throws
                // NullPointerException.
                array[i].load(in);
            }

            return array;
        }

        return null;
    }

    public abstract void apply (GameObject target, SkillInstance phase, GameObject user);
}
