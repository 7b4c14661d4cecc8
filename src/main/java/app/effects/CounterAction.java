/*
 * Writes a fixed counter value into the parent's variables each time the action runs; load must
 * fill both fields first, reading a short id and then an int value.
 */
package app.effects;

import app.pool.GameObject;
import core.Loadable;
import java.io.DataInputStream;
import script.Action;

/**
 * Action that sets the counter counterId of the parent's map to counterValue.
 */
public class CounterAction extends Action implements Loadable {
   private short counterId;
   private int counterValue;

   public CounterAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.counterId = in.readShort();
      this.counterValue = in.readInt();
   }

   @Override
   public void start(GameObject parent) {
      super.start(parent);
   }

   @Override
   public int execute(GameObject parent) {
      parent.getVariables().setCounter(this.counterId, this.counterValue);
      // Always returns 0 after the write.
      return 0;
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
