/*
 * Rewrites attribute 0 of every target in scope with Ops.calc.
 */
package app.effects;

import app.pool.GameObject;
import core.Loadable;
import java.io.DataInputStream;
import script.ForEachAction;
import util.Ops;

/**
 * ForEachAction that changes the score of every target in scope, the value that ScoreCondition
 * tests (value 0): Ops.calc with the operation and its two operands gives the new score.
 */
public class BoardAction extends ForEachAction implements Loadable {
   private byte operation;
   private int operandA;
   private int operandB;

   public BoardAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      // Stream layout is short childId, byte operation, int operandA, int operandB.
      this.childId = in.readShort();
      this.operation = in.readByte();
      this.operandA = in.readInt();
      this.operandB = in.readInt();
   }

   @Override
   protected void apply(GameObject parent, GameObject bound) {
      // Reads the target's own attribute 0, so each target's new value starts from its own old
      // one; the parent plays no part.
      bound.setAttribute(0, Ops.calc(this.operation, bound.getAttribute((byte) 0), this.operandA, this.operandB));
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
