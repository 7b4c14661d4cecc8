/*
 * Resolves two objects, reads one int from each, and compares them with the loaded operator to
 * decide whether the branch continues. Targets found in start act as fallbacks when the parent's
 * getSpec gives nothing for a ref id, and dispose drops them.
 */
package app.effects;

import app.pool.GameObject;
import core.Loadable;
import events.ConditionUtil;
import java.io.DataInputStream;
import script.Action;
import util.Ops;

/**
 * Action that compares a value of one object with a value of another (each read with Ops.readInt
 * by type and index, as CopyValueAction reads them) and stops the branch, returning 1, when the
 * comparison fails. A missing reference stands for the executing object.
 */
public class CompareAction extends Action implements Loadable {
   /**
    * The -1 defaults hold only until load overwrites them.
    */
   private short firstRefId = -1;
   private byte firstType;
   private short firstIndex;
   private byte operator;
   private short secondRefId = -1;
   private byte secondType;
   private short secondIndex;
   private GameObject firstTarget;
   private GameObject secondTarget;

   public CompareAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      // Stream layout is short ref, byte type, short index for the first side, byte operator, then
      // the same three for the second.
      this.firstRefId = in.readShort();
      this.firstType = in.readByte();
      this.firstIndex = in.readShort();
      this.operator = in.readByte();
      this.secondRefId = in.readShort();
      this.secondType = in.readByte();
      this.secondIndex = in.readShort();
   }

   @Override
   public void start(GameObject parent) {
      super.start(parent);
      // Looked up once per start; execute uses these only when getSpec returns null.
      this.firstTarget = findByIdOfType(parent, this.firstRefId, this.firstType);
      this.secondTarget = findByIdOfType(parent, this.secondRefId, this.secondType);
   }

   @Override
   public int execute(GameObject parent) {
      prepare(parent);
      // getSpec is tried first on every execute, so an object it returns wins over the target
      // cached in start.
      GameObject first = parent.getSpec(this.firstRefId);
      if (first == null) {
         first = this.firstTarget;
      }
      GameObject second = parent.getSpec(this.secondRefId);
      if (second == null) {
         second = this.secondTarget;
      }
      // When both lookups fail the executing object is used directly; otherwise the found object
      // passes through parent.resolve.
      first = first == null ? parent : parent.resolve(first);
      second = second == null ? parent : parent.resolve(second);
      int left = Ops.readInt(first, this.firstType, this.firstIndex);
      int right = Ops.readInt(second, this.secondType, this.secondIndex);
      // For left 5, right 3 and an operator that compareValue finds true, it returns 0; if
      // compareValue finds it false, it returns 1.
      return ConditionUtil.compareValue(left, this.operator, right) ? 0 : 1;
   }

   @Override
   public void dispose() {
      super.dispose();
      this.firstTarget = null;
      this.secondTarget = null;
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
