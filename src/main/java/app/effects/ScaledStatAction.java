package app.effects;

import app.pool.GameObject;
import core.Loadable;
import java.io.DataInputStream;
import script.ForEachAction;

/**
 * ForEachAction that adds a stat-scaled amount to a resource channel of every
 * target in scope.
 *
 * Mode 0: values[1] * values[26] / 10000, scaled by (values[37] + 10000) / 10000,
 * is added on channel 0.
 *
 * Mode 1: values[3] * values[27] / 10000, scaled by (values[38] + 10000) / 10000,
 * is added on channel 2.
 *
 * In both modes the flag passed along is whether the amount is positive.
 */
public class ScaledStatAction extends ForEachAction implements Loadable {

   private byte mode;

   public ScaledStatAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.childId = in.readShort();
      this.mode = in.readByte();
   }

   @Override
   protected void apply(GameObject parent, GameObject bound) {
      int channel;
      long amount;
      // Mode codes other than 0 and 1 add nothing.
      switch (this.mode) {
      case 0:
         channel = 0;
         int[] stats = bound.values;
         // Multiplies first, then divides by 10000. Example: stats[1]=500 and stats[26]=2000 give
         // base 100; stats[37]=5000 then gives 100 * 15000 / 10000 = 150.
         long base = (long)(stats[1] * stats[26] / 10000);
         long scaled = base * (long)(stats[37] + 10000);
         amount = scaled / 10000L;
         // Zero and negative amounts still reach addResource; they just pass false.
         boolean positive = amount > 0L;
         bound.addResource(channel, (int)amount, positive, bound.stats[GameObject.LAYER]);
         break;
      case 1:
         channel = 2;
         stats = bound.values;
         long otherBase = (long)(stats[3] * stats[27] / 10000);
         long otherScaled = otherBase * (long)(stats[38] + 10000);
         amount = otherScaled / 10000L;
         positive = amount > 0L;
         bound.addResource(channel, (int)amount, positive, bound.stats[GameObject.LAYER]);
      }

   }

   @Override
   public String toString() {
      return super.toString();
   }
}
