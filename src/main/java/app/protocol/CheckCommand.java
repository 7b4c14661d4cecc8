/*
 * Script command that branches on a unit's check result. When the result differs from expected,
 * the script addin skips the next count commands; otherwise they run.
 */
package app.protocol;

import java.io.DataInputStream;

import app.pool.GameObject;
import command.Command;
import command.Context;
import engine.App;

public class CheckCommand extends Command {

    private short unitId;
    private byte checkKind;
    private boolean expected;
    private short count;

    @Override
    public void read(DataInputStream in) throws Exception {
        unitId = in.readShort();
        checkKind = in.readByte();
        expected = in.readBoolean();
        count = in.readShort();
    }

    @Override
    public byte execute(Context context) {
        GameObject unit = findUnit(((GameObject) context).getVariables(), unitId);
        // The unit's check result, read as CheckResultCondition reads it (kind 0 the first result, 1 the
        // current one); when it is not the expected one, the count commands after this one are left out.
        boolean result = checkKind == 0 ? unit.getFirstCheckResult() : unit.getCheckResult(false);
        if (result != expected) {
            // Example: expected true, result false and count 3 skip the next three commands.
            App.getEngine().getScriptAddin().skip(count);
        }
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
