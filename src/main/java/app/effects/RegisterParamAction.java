/*
 * Builds applyParam's value and delta for each target from the executing object's registers or
 * from negated literals, then applies them to each target ForEachAction binds.
 */
package app.effects;

import app.pool.GameObject;
import core.Loadable;
import java.io.DataInputStream;
import script.ForEachAction;

/**
 * ForEachAction that calls applyParam on every target in scope.
 *
 * The value and the delta are each read from the parent's registers at the
 * stored index, or, when the stored index is negative, taken as the negated
 * index itself.
 */
public class RegisterParamAction extends ForEachAction implements Loadable {

   private short layer;
   private boolean flag;
   private int valueIndex;
   /**
    * Chooses the delta; valueIndex chooses the value.
    */
   private short valueSlot;

   public RegisterParamAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.childId = in.readShort();
      this.layer = in.readShort();
      this.flag = in.readBoolean();
      this.valueIndex = in.readInt();
      this.valueSlot = in.readShort();
   }

   @Override
   protected void apply(GameObject parent, GameObject bound) {
      short delta;
      // A non-negative slot reads the parent's register, truncated to short. A negative slot is a
      // literal: -5 gives delta 5.
      if (this.valueSlot > -1) {
         // Truncation example: a register holding 70000 gives delta 4464.
         delta = (short)parent.registers[this.valueSlot];
      } else {
         // Edge case: -32768 negates to 32768, which the short cast turns back into -32768.
         delta = (short)(-this.valueSlot);
      }

      int value;
      // Same rule as the delta, without truncation. Example: -7 gives value 7, and 3 reads
      // parent.registers[3].
      if (this.valueIndex > -1) {
         // An index past the end of registers throws ArrayIndexOutOfBoundsException.
         value = parent.registers[this.valueIndex];
      } else {
         value = -this.valueIndex;
      }

      // The executing object, not the target, supplies the registers.
      bound.applyParam(this.layer, parent, value, this.flag, delta);
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
