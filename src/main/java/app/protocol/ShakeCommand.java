/*
 * Sets the tile map's camera shake from five values read from the stream.
 */
package app.protocol;

import java.io.DataInputStream;

import command.Command;
import command.Context;
import engine.tilemap.TileMap;

public class ShakeCommand extends Command {

    private byte moveMode;
    private short offset;
    private short step;
    private short interval;
    private short decay;

    @Override
    public void read(DataInputStream in) throws Exception {
        moveMode = in.readByte();
        offset = in.readShort();
        step = in.readShort();
        interval = in.readShort();
        decay = in.readShort();
    }

    @Override
    public byte execute(Context context) {
        // As ShakeAction: the map camera shakes; an offset and step of 0 stop it.
        TileMap.setMoveMode(moveMode);
        TileMap.setShakeStep(step);
        TileMap.setShakeInterval(interval);
        TileMap.setShakeDecay(decay);
        TileMap.setShakeOffset(offset);
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
