/*
 * Snaps a target onto slope tiles in layer 2 of its map. apply samples the cells below, at and
 * above the target and takes the first one that holds a valid slope code. It computes the surface
 * height at the target's x and lands the target when it is at or under that height, or pulls it
 * down when it is slightly above. With no usable slope the ground flag is cleared.
 */
package app.effects;

import java.io.DataInputStream;
import app.pool.GameObject;
import core.Loadable;
import engine.tilemap.TileMap;
import script.ForEachAction;

public class SlopeCollisionEffect extends ForEachAction implements Loadable {
    // Tens digit: slope divisor (1, 2, 3, 4 or 8); ones digit: segment within the slope.
    private boolean isSlopeValid(short slope) {
        // Java division truncates toward zero, so negative codes split the same way: -32 gives
        // slope 3 and segment 2, which is valid, while 25 fails because 5 exceeds 2.
        int absSlope = Math.abs(slope / 10);
        int absHeight = Math.abs(slope % 10);
        return (absSlope == 1 || absSlope == 2 || absSlope == 3 || absSlope == 4 || absSlope == 8)
                && absHeight > 0 && absHeight <= absSlope;
    }

    @Override
    public void load(DataInputStream stream) throws Exception {
        childId = stream.readShort();
    }

    @Override
    protected void apply(GameObject parent, GameObject target) {
        TileMap map = target.getMap();
        byte state = target.getState();
        int col = target.getX() / map.getTileWidth();
        int row = target.getY() / map.getTileHeight();
        short below = map.getTileAtCell((byte) 2, col, row + 1);
        short current = map.getTileAtCell((byte) 2, col, row);
        short above = map.getTileAtCell((byte) 2, col, row - 1);
        int absSlope;
        int absHeight;
        int rowOffset;
        boolean mirrored;
        // The checks run in the order below, current, above. A slope below counts only in states 6
        // or 0; in other states apply returns without touching flags.
        if (isSlopeValid(below)) {
            // The sign of the code gives the direction: positive codes mirror the x offset within
            // the tile.
            mirrored = below > 0;
            if (state == 6 || state == 0) {
                absSlope = Math.abs(below / 10);
                absHeight = Math.abs(below % 10);
                rowOffset = 2;
            } else {
                return;
            }
        } else if (isSlopeValid(current)) {
            mirrored = current > 0;
            if (state != 1) {
                absSlope = Math.abs(current / 10);
                absHeight = Math.abs(current % 10);
                rowOffset = 1;
            } else {
                target.clearFlag(GameObject.FLAG_GROUND);
                return;
            }
        } else if (isSlopeValid(above)) {
            mirrored = above > 0;
            if (state != 1) {
                absSlope = Math.abs(above / 10);
                absHeight = Math.abs(above % 10);
                rowOffset = 0;
            } else {
                target.clearFlag(GameObject.FLAG_GROUND);
                return;
            }
        } else {
            target.clearFlag(GameObject.FLAG_GROUND);
            return;
        }
        // rowOffset picks the bottom edge of the chosen tile: row + 2 for the cell below, row + 1
        // for the current cell, row for the cell above.
        int rowY = (row + rowOffset) * map.getTileHeight();
        // Example with 16-pixel tiles and code 21: an x remainder of 10 gives colX 5, or 8 - 5 = 3
        // when mirrored, so finalY = rowY - 3; code 22 subtracts a further 8.
        int colX = target.getX() % map.getTileWidth() / absSlope;
        if (mirrored) {
            colX = map.getTileWidth() / absSlope - colX;
        }
        short finalY = (short) (rowY - colX - map.getTileHeight() / absSlope * (absHeight - 1));
        // A target at or below the surface is placed on it and marked grounded. A target less than
        // a quarter tile above it (under 4 pixels for 16-pixel tiles) is moved down by the gap and
        // set to state 1. A target any higher is left airborne.
        if (target.getY() >= finalY) {
            target.setBaseInfo(GameObject.Y, finalY);
            target.setFlag(GameObject.FLAG_GROUND);
        } else if (finalY - target.getY() < map.getTileHeight() / 4) {
            target.moveBy((short) (finalY - target.getY()));
            target.setState((byte) 1);
            target.setGrounded(true);
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
