/*
 * Resets a layer on each bound target and then updates a layer state with a false flag; load reads
 * the child id, the layer id and the state in that order.
 */
package app.effects;

import app.pool.GameObject;
import core.Loadable;
import java.io.DataInputStream;
import script.ForEachAction;

/**
 * ForEachAction that calls resetLayer(layerId) and then
 * setLayerState(state, false) on every target in scope.
 */
public class ResetAction extends ForEachAction implements Loadable {

   private short layerId;
   private byte state;

   public ResetAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.childId = in.readShort();
      this.layerId = in.readShort();
      this.state = in.readByte();
   }

   @Override
   protected void apply(GameObject parent, GameObject bound) {
      bound.resetLayer(this.layerId);
      // PriorityAction calls this same method with true; here the flag is false.
      bound.setLayerState(this.state, false);
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
