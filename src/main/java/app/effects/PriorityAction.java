/*
 * Sets a layer state on each bound target using a priority byte; load reads the child id short and
 * then that byte.
 */
package app.effects;

import app.pool.GameObject;
import core.Loadable;
import java.io.DataInputStream;
import script.ForEachAction;

/**
 * ForEachAction that calls setLayerState(priority, true) on every target in scope.
 */
public class PriorityAction extends ForEachAction implements Loadable {

   private byte priority;

   public PriorityAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.childId = in.readShort();
      this.priority = in.readByte();
   }

   @Override
   protected void apply(GameObject parent, GameObject bound) {
      // Passes true here, whereas ResetAction passes false to this same method.
      bound.setLayerState(this.priority, true);
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
