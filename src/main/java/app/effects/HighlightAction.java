/*
 * Marks or clears selection on the animation engine that the constructor fetches once. load reads
 * unitId, mode and clearAll in that order, start caches a default target found by that id, and
 * each execute calls prepare, looks the object up again and hands it with mode to
 * setSelectionByMode, or clears everything when clearAll is set.
 */
package app.effects;

import app.pool.GameObject;
import core.Loadable;
import engine.App;
import game.anim.AnimationEngine;
import java.io.DataInputStream;
import script.Action;

/**
 * Action that changes the selection marks of the animation addin (9), as the event command
 * ToggleCommand does: clearAll clears every mark; otherwise setSelectionByMode is called for the
 * object with load id unitId (the executing object when there is none).
 */
public class HighlightAction extends Action implements Loadable {
   private short unitId;
   private byte mode;
   private boolean clearAll;
   private AnimationEngine handler;

   public HighlightAction() {
      // Addin 9 must exist before the action is created.
      this.handler = (AnimationEngine) App.getEngine().getAddin(9);
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.unitId = in.readShort();
      this.mode = in.readByte();
      this.clearAll = in.readBoolean();
   }

   @Override
   public void start(GameObject parent) {
      super.start(parent);
      this.defaultTarget = findById(parent, this.unitId);
   }

   @Override
   public int execute(GameObject parent) {
      prepare(parent);
      if (this.clearAll) {
         this.handler.clearSelection();
      } else {
         GameObject unit = findTarget(parent, this.unitId);
         // When no object is found, the executing object itself is marked; a found one goes
         // through parent.resolve first.
         this.handler.setSelectionByMode(unit == null ? parent : parent.resolve(unit), this.mode);
      }
      return 0;
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
