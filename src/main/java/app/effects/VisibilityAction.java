/*
 * Shows or hides each bound target using one boolean, which load reads after the child id short.
 */
package app.effects;

import app.pool.GameObject;
import core.Loadable;
import java.io.DataInputStream;
import script.ForEachAction;

/**
 * ForEachAction that calls setVisible with the stored boolean on every target in scope.
 */
public class VisibilityAction extends ForEachAction implements Loadable {

   private boolean visible;

   public VisibilityAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.childId = in.readShort();
      this.visible = in.readBoolean();
   }

   @Override
   protected void apply(GameObject parent, GameObject bound) {
      // Every target gets the same value; nothing here depends on the target's current state or on
      // the parent.
      bound.setVisible(this.visible);
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
