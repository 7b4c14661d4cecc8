/*
 * Reads an enabled flag, mode, index, flags byte and maximum, and applies them through the
 * context's game variables.
 */
package app.protocol;

import java.io.DataInputStream;

import app.map.GameVariables;
import command.Command;
import command.Context;
import app.pool.GameObject;

public class StatusUpdateCommand extends Command {

    private byte mode;
    private boolean enabled;
    private short index;
    private short maxValue;
    private byte flags;

    @Override
    public void read(DataInputStream in) throws Exception {
        // The wire order is enabled, mode, index, flags, maximum, which differs from the field
        // declaration order.
        enabled = in.readBoolean();
        mode = in.readByte();
        index = in.readShort();
        flags = in.readByte();
        maxValue = in.readShort();
    }

    @Override
    public byte execute(Context context) {
        GameVariables vars = ((GameObject) context).getVariables();

        // The maximum is capped by the limits' max count; with maxValue 50 and a max count of 30,
        // 30 is passed on.
        short max = (short) Math.min(maxValue, vars.getLimits().getMaxCount());
        vars.updateStatus(enabled, index, mode, flags, max);

        return 0;
    }

    public String toString() { return super.toString(); }

}
