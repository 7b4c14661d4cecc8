/*
 * Loads fixed parameter values and, for each target ForEachAction binds, passes them to applyParam
 * together with the executing object.
 */
package app.effects;

import app.pool.GameObject;
import core.Loadable;
import java.io.DataInputStream;
import script.ForEachAction;

/**
 * ForEachAction that applies a parameter to every target in scope with values stored in the
 * script itself; RegisterParamAction is the same call with values read from the parent's registers.
 */
public class ParamAction extends ForEachAction implements Loadable {
   private short layer;
   private boolean flag;
   private int value;
   private short delta;

   public ParamAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      // childId leads, as in the other ForEachAction records.
      this.childId = in.readShort();
      this.layer = in.readShort();
      this.flag = in.readBoolean();
      this.value = in.readInt();
      this.delta = in.readShort();
   }

   @Override
   protected void apply(GameObject parent, GameObject bound) {
      // The call order differs from the record order: value comes before flag here but after it in
      // load.
      bound.applyParam(this.layer, parent, this.value, this.flag, this.delta);
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
