/*
 * Reorders the layer of each bound target using a mode and a value read at load time; load must
 * read the child id, the mode and the value in that stream order before apply runs.
 */
package app.effects;

import app.pool.GameObject;
import core.Loadable;
import java.io.DataInputStream;
import script.ForEachAction;

/**
 * ForEachAction that changes the layer order of every target in scope.
 *
 * Mode 0: bringToFront(value).
 * Mode 1: sendToBack(value).
 * Mode 2: resetOrder().
 */
public class LayerOrderAction extends ForEachAction implements Loadable {

   private byte mode;
   private short value;

   public LayerOrderAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.childId = in.readShort();
      this.mode = in.readByte();
      this.value = in.readShort();
   }

   @Override
   protected void apply(GameObject parent, GameObject bound) {
      // Any mode other than 0, 1 or 2 leaves the target unchanged, and mode 2 ignores value.
      switch (this.mode) {
      case 0:
         bound.bringToFront(this.value);
         break;
      case 1:
         bound.sendToBack(this.value);
         break;
      case 2:
         bound.resetOrder();
      }

   }

   @Override
   public String toString() {
      return super.toString();
   }
}
