package app.effects;

import app.pool.GameObject;
import util.Ops;
import core.Loadable;
import data.item.Counter;
import data.item.DataRecord;
import java.io.DataInputStream;
import script.Action;

/**
 * Action that adjusts the value of a counter in the game data.
 *
 * valueId -- index into getCounters(); the entry there is a Counter.
 * op -- operation code passed to Ops.calc together with the
 *       counter's current value, target and delta.
 */
public class ValueAdjustAction extends Action implements Loadable {

   private short valueId;
   private byte op;
   private int target;
   private int delta;

   public ValueAdjustAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.valueId = in.readShort();
      this.op = in.readByte();
      this.target = in.readInt();
      this.delta = in.readInt();
   }

   @Override
   public void start(GameObject parent) {
      super.start(parent);
   }

   @Override
   public int execute(GameObject parent) {
      DataRecord[] flags = this.gameData.getCounters();
      // With no flags, nothing changes and 0 is returned.
      if (flags != null) {
         // The entry at valueId must be a Counter; any other DataRecord makes this cast throw
         // ClassCastException.
         Counter c = (Counter) flags[this.valueId];
         int current = c.getValue();
         int result = Ops.calc(this.op, current, this.target, this.delta);
         // The result is written back even when it equals the current value.
         c.setValue(result);
      }

      return 0;
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
