package app.effects;

import app.pool.GameObject;
import util.Ops;
import core.Loadable;
import java.io.DataInputStream;
import script.ForEachAction;

/**
 * ForEachAction that applies an operation to the stat at slot of every target
 * in scope and stores the result with setAttribute.
 *
 * The flag passed to setAttribute is checkFlag(64) of the target when
 * checkFlag is set, and false otherwise.
 */
public class AttributeAction extends ForEachAction implements Loadable {
   private byte slot;
   private byte opType;
   private int bonus;
   private int amount;
   private boolean checkFlag;

   public AttributeAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.childId = in.readShort();
      this.slot = in.readByte();
      this.opType = in.readByte();
      this.bonus = in.readInt();
      this.amount = in.readInt();
      this.checkFlag = in.readBoolean();
   }

   @Override
   protected void apply(GameObject parent, GameObject bound) {
      // Read before setAttribute, so the operation sees the value from before the change.
      int current = bound.values[this.slot];
      boolean useFlag = this.checkFlag;
      boolean flagged;
      // Flag 64 is consulted only when checkFlag is set.
      if (useFlag) {
         flagged = bound.checkFlag(64);
      } else {
         flagged = false;
      }

      // The same stats[27] layer index that ScaledStatAction passes.
      int layerIndex = bound.stats[GameObject.LAYER];
      bound.setAttribute(this.slot, Ops.calc(this.opType, current, this.bonus, this.amount), flagged, layerIndex);
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
