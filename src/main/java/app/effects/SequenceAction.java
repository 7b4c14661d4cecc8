/*
 * Replaces ListAction's mode with a loop flag and keeps a step counter that start resets, so each
 * execute advances through the children one at a time.
 */
package app.effects;

import app.pool.GameObject;
import java.io.DataInputStream;
import script.Action;

/**
 * Action holding child actions (read as ListAction reads them) that runs one of them per execute,
 * in order; with loop set it starts over after the last, otherwise it stays done. The step is
 * returned from the child's execute.
 */
public class SequenceAction extends ListAction {
   private boolean loop;
   private int step;

   public SequenceAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.loop = in.readBoolean();
      this.loadActions(in);
   }

   @Override
   public void start(GameObject parent) {
      super.start(parent);
      this.step = 0;
   }

   @Override
   public int execute(GameObject parent) {
      // Example with three children: without loop, the fourth call and every later one return 0;
      // with loop, the fourth call runs child 0 again.
      if (this.step >= this.actions.length) {
         // An empty list returns 0 even with loop; otherwise the next line would index past the
         // end.
         if (!this.loop || this.actions.length == 0) {
            return 0;
         }
         this.step = 0;
      }
      Action action = this.actions[this.step++];
      action.setup(parent);
      return action.execute(parent);
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
