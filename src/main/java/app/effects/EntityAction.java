/*
 * Hides or resets and shows every target in scope, chosen by a loaded mode byte.
 */
package app.effects;

import app.pool.GameObject;
import core.Loadable;
import java.io.DataInputStream;
import script.ForEachAction;

/**
 * ForEachAction that takes every target in scope out of play or brings it back.
 *
 * mode 0 -- hide the target.
 * mode 1 -- reset the target and show it again.
 * Other modes do nothing.
 */
public class EntityAction extends ForEachAction implements Loadable {
   private byte mode;

   public EntityAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      // Stream layout is short childId, then byte mode.
      this.childId = in.readShort();
      this.mode = in.readByte();
   }

   @Override
   protected void apply(GameObject parent, GameObject bound) {
      switch (this.mode) {
      case 0:
         bound.setVisible(false);
         break;
      case 1:
         // reset runs before the target is shown, so it appears again only in its reset form.
         bound.reset();
         bound.setVisible(true);
      }
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
