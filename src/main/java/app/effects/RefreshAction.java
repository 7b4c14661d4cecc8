package app.effects;

import app.pool.GameObject;
import core.Loadable;
import java.io.DataInputStream;
import script.ForEachAction;

/**
 * ForEachAction that calls the map's refresh method on every target in scope.
 * It has no parameters besides the target id.
 */
public class RefreshAction extends ForEachAction implements Loadable {

   public RefreshAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.childId = in.readShort();
   }

   @Override
   protected void apply(GameObject parent, GameObject bound) {
      // Uses each target's own map and passes the target itself.
      bound.getVariables().refresh(bound);
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
