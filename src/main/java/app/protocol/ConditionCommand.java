/*
 * Script command that guards the next count commands with a condition built from the stream. When
 * the condition is false on the owner, those commands are skipped.
 */
package app.protocol;

import java.io.DataInputStream;

import app.pool.GameObject;
import command.Command;
import command.Context;
import core.ConditionBase;
import engine.App;

public class ConditionCommand extends Command {

    private ConditionBase condition;
    private short count;

    @Override
    public void read(DataInputStream in) throws Exception {
        // A condition of the event table (type id, then its own data), then the number of commands it
        // guards.
        condition = App.getEngine().getScriptAddin().createCondition(in.readShort());
        condition.load(in);
        // count must be read after load, because the condition's own data sits between the type id
        // and the count.
        count = in.readShort();
    }

    @Override
    public byte execute(Context context) {
        // When the condition fails on the owner, the count commands after this one are left out.
        if (!condition.evaluate((GameObject) context)) {
            App.getEngine().getScriptAddin().skip(count);
        }
        return 0;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Releasing the condition and setting it to null means a second dispose leaves it alone.
        if (condition != null) {
            condition.dispose();
            condition = null;
        }
    }

    public String toString() {
        return super.toString();
    }
}
