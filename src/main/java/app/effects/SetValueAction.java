package app.effects;

import app.pool.GameObject;
import core.Loadable;
import java.io.DataInputStream;
import script.ForEachAction;

/**
 * ForEachAction that calls setValueAt on every target in scope.
 *
 * The value is the target's register at valueRef when isIndirect is set,
 * and valueRef itself otherwise.
 *
 * Mode 0 passes paramA and paramB directly; mode 1 passes the target's
 * registers at paramA and paramB instead.
 */
public class SetValueAction extends ForEachAction implements Loadable {

   private byte mode;
   private short paramA;
   private short paramB;
   private boolean isIndirect;
   private int valueRef;

   public SetValueAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.childId = in.readShort();
      this.mode = in.readByte();
      this.paramA = in.readShort();
      this.paramB = in.readShort();
      this.isIndirect = in.readBoolean();
      this.valueRef = in.readInt();
   }

   @Override
   protected void apply(GameObject parent, GameObject bound) {
      // Indirect values come from the target's registers, whereas RegisterParamAction reads the parent's.
      int val = this.isIndirect ? bound.registers[this.valueRef] : this.valueRef;
      // Mode codes other than 0 and 1 do nothing.
      switch (this.mode) {
      case 0:
         bound.setValueAt(this.paramA, this.paramB, val);
         break;
      case 1:
         int[] regs = bound.registers;
         // The register values are truncated to short before use as parameters.
         bound.setValueAt((short)regs[this.paramA], (short)regs[this.paramB], val);
      }

   }

   @Override
   public String toString() {
      return super.toString();
   }
}
