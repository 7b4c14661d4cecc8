package app.effects;

import tables.Triggers;
import app.pool.GameObject;
import util.Ops;
import core.Loadable;
import engine.App;
import java.io.DataInputStream;
import script.ForEachAction;
import trigger.Trigger;

/**
 * ForEachAction that passes a trigger from the trigger table to drawTable on
 * every target in scope.
 *
 * The registers at slotA and slotB of the target supply two draw arguments,
 * and bits 1, 2 and 4 of drawFlags supply three boolean arguments.
 */
public class DrawAction extends ForEachAction implements Loadable {

   /**
    * Fetched once when the action is constructed, so the engine must already be available.
    */
   private Triggers table = (Triggers)App.getEngine().getAddin(12);
   private short tableIndex;
   private short slotA;
   private short slotB;
   private short drawFlags;

   public DrawAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.childId = in.readShort();
      this.tableIndex = in.readShort();
      this.slotA = in.readShort();
      this.slotB = in.readShort();
      this.drawFlags = in.readShort();
   }

   @Override
   protected void apply(GameObject parent, GameObject bound) {
      // Looked up per target each time the action applies.
      Trigger trigger = this.table.getTrigger(this.tableIndex);
      int[] regs = bound.registers;
      // The registers come from the target, not the parent. The first boolean is inverted: setting
      // bit 1 passes false.
      bound.drawTable(trigger, regs[this.slotA], regs[this.slotB], !Ops.hasFlag(this.drawFlags, 1), Ops.hasFlag(this.drawFlags, 2), Ops.hasFlag(this.drawFlags, 4));
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
