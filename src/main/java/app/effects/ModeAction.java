package app.effects;

import app.pool.AbstractSkillUnit;
import app.pool.GameObject;
import core.Loadable;
import java.io.DataInputStream;
import script.ForEachAction;

/**
 * ForEachAction that changes the state of every target in scope.
 *
 * enabled=true sets state 0; enabled=false sets state 2.
 *
 * Only applies when the target is an AbstractSkillUnit.
 */
public class ModeAction extends ForEachAction implements Loadable {

   private boolean enabled;

   public ModeAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.childId = in.readShort();
      this.enabled = in.readBoolean();
   }

   @Override
   protected void apply(GameObject parent, GameObject bound) {
      // Other targets are skipped without notice.
      if (bound instanceof AbstractSkillUnit) {
         ((AbstractSkillUnit)bound).setState(this.enabled ? (byte)0 : (byte)2);
      }

   }

   @Override
   public String toString() {
      return super.toString();
   }
}
