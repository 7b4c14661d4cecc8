/*
 * Resets one layer of a unit and clears a layer state on it, using ids read from the stream.
 */
package app.protocol;

import java.io.DataInputStream;

import app.pool.GameObject;
import command.Command;
import command.Context;

public class ResetCommand extends Command {

    private short unitId;
    private short layerId;
    private byte state;

    @Override
    public void read(DataInputStream in) throws Exception {
        unitId = in.readShort();
        layerId = in.readShort();
        state = in.readByte();
    }

    @Override
    public byte execute(Context context) {
        GameObject unit = findUnit(((GameObject) context).getVariables(), unitId);
        // As ResetAction: the layer is reset, then the layer state cleared.
        unit.resetLayer(layerId);
        // The same call that PriorityCommand makes, with false instead of true.
        unit.setLayerState(state, false);
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
