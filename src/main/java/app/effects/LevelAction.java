/*
 * Reads a scene id, entry point, facing and dialog id, then hands them all to the engine's
 * switchSceneLoad on every execute.
 */
package app.effects;

import app.pool.GameObject;
import core.Loadable;
import engine.App;
import java.io.DataInputStream;
import script.Action;

/**
 * Action that leaves the current level for scene sceneId, entering at (x, y) facing direction,
 * behind the dialog dialogId; it returns 1, since the branch's objects are left behind.
 */
public class LevelAction extends Action implements Loadable {
   private short sceneId;
   private short x;
   private short y;
   private byte direction;
   private int dialogId;

   public LevelAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.sceneId = in.readShort();
      this.x = in.readShort();
      this.y = in.readShort();
      this.direction = in.readByte();
      // The dialog id is a full int, unlike the shorts and the byte before it.
      this.dialogId = in.readInt();
   }

   @Override
   public int execute(GameObject parent) {
      App.getEngine().switchSceneLoad(this.sceneId, this.x, this.y, this.direction, this.dialogId);
      // Returning 1 makes a ListAction in mode 0 stop before its remaining children.
      return 1;
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
