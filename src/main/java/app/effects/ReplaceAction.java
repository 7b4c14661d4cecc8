package app.effects;

import app.pool.GameObject;
import core.Loadable;
import java.io.DataInputStream;
import script.ForEachAction;

/**
 * ForEachAction that reads the registers at srcSlot and destSlot of every
 * target in scope and passes them to replaceMLG.
 */
public class ReplaceAction extends ForEachAction implements Loadable {

   private short srcSlot;
   private short destSlot;

   public ReplaceAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.childId = in.readShort();
      this.srcSlot = in.readShort();
      this.destSlot = in.readShort();
   }

   @Override
   protected void apply(GameObject parent, GameObject bound) {
      int[] regs = bound.registers;
      // Both registers are truncated to short. Example: 70000 becomes 4464.
      bound.replaceMLG((short)regs[this.srcSlot], (short)regs[this.destSlot]);
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
