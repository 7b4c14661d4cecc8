package app.effects;

import app.pool.GameObject;
import core.Loadable;
import java.io.DataInputStream;
import script.Action;
import script.NodeFactory;

/**
 * Action holding child actions (short count, then a type short and the action's data each) that
 * runs one of them per execute, in order; with loop set it starts over after the last, otherwise
 * it stays done. The step is returned from the child's execute.
 */
public class SequenceAction extends Action implements Loadable {
   private boolean loop;
   private Action[] actions;
   private int step;

   public SequenceAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.loop = in.readBoolean();
      NodeFactory factory = getManager().getFactory();
      short count = in.readShort();
      this.actions = new Action[count];
      for (int i = 0; i < count; ++i) {
         short type = in.readShort();
         this.actions[i] = factory.createAction(type);
         this.actions[i].setManager(getManager());
         this.actions[i].load(in);
      }
   }

   @Override
   public void start(GameObject parent) {
      super.start(parent);
      this.step = 0;
      for (int i = 0; i < this.actions.length; ++i) {
         this.actions[i].start(parent);
      }
   }

   @Override
   public int execute(GameObject parent) {
      if (this.step >= this.actions.length) {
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
   public void dispose() {
      super.dispose();
      if (this.actions != null) {
         for (int i = 0; i < this.actions.length; ++i) {
            if (this.actions[i] != null) {
               this.actions[i].dispose();
            }
         }
         this.actions = null;
      }
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
