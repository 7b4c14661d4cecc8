/*
 * Script command that moves or saves the camera of the owner's tile map. read takes a mode byte
 * and two ints, and execute picks one of four camera operations by mode. Any other mode does
 * nothing.
 */
package app.protocol;

import java.io.DataInputStream;

import app.pool.GameObject;
import command.Command;
import command.Context;
import engine.tilemap.TileMap;

public class CameraCommand extends Command {

    private byte mode;
    private int x;
    private int y;

    @Override
    public void read(DataInputStream in) throws Exception {
        // x and y are read for every mode, so the record stays 9 bytes even though modes 2 and 3
        // ignore them.
        mode = in.readByte();
        x = in.readInt();
        y = in.readInt();
    }

    @Override
    public byte execute(Context context) {
        GameObject owner = (GameObject) context;
        TileMap tileMap = owner.getMap();
        // As CameraAction: 0 moves to (x, y), 1 to the owner's position offset by (x, y), 2 saves the
        // camera position and 3 moves back to it.
        switch (mode) {
            case 0:
                tileMap.moveCamera(x, y);
                break;
            case 1:
                // Example: an owner at (100, 40) with x = 16 and y = -8 moves the camera to (116,
                // 32).
                tileMap.moveCamera(owner.getX() + x, owner.getY() + y);
                break;
            case 2:
                tileMap.saveCamera();
                break;
            case 3:
                tileMap.moveCamera(TileMap.getSavedCameraX(), TileMap.getSavedCameraY());
                break;
        }
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
