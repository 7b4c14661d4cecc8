/*
 * Moves, saves or restores the camera of the executing object's map according to a mode byte
 * loaded with two offsets.
 */
package app.effects;

import app.pool.GameObject;
import core.Loadable;
import engine.tilemap.TileMap;
import java.io.DataInputStream;
import script.Action;

/**
 * Action that moves the map camera.
 *
 * mode 0 -- move to (x, y).
 * mode 1 -- move to the executing object's position offset by (x, y).
 * mode 2 -- save the camera position.
 * mode 3 -- move back to the saved position.
 * Other modes do nothing.
 */
public class CameraAction extends Action implements Loadable {
   private byte mode;
   private int x;
   private int y;

   public CameraAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      // Stream layout is byte mode, int x, int y; x and y are read even for modes 2 and 3, which
      // ignore them.
      this.mode = in.readByte();
      this.x = in.readInt();
      this.y = in.readInt();
   }

   @Override
   public int execute(GameObject parent) {
      TileMap tileMap = parent.getMap();
      switch (this.mode) {
      case 0:
         tileMap.moveCamera(this.x, this.y);
         break;
      case 1:
         // An object at (100, 50) with x 16 and y -8 moves the camera to (116, 42).
         tileMap.moveCamera(parent.getX() + this.x, parent.getY() + this.y);
         break;
      case 2:
         tileMap.saveCamera();
         break;
      case 3:
         // The saved position is read through static getters on TileMap, not from this map
         // instance.
         tileMap.moveCamera(TileMap.getSavedCameraX(), TileMap.getSavedCameraY());
      }
      // Returns 0 in every mode, including unknown ones, so the branch always goes on.
      return 0;
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
