/*
 * Loads a mode byte and a nested list of actions built by the manager's factory, and starts every
 * child with the parent. On execute it either runs one child at random or runs them in order,
 * stopping early on a 1. SequenceAction reuses loadActions, start and dispose but reads its own
 * header.
 */
package app.effects;

import app.pool.GameObject;
import core.Loadable;
import java.io.DataInputStream;
import script.Action;
import script.NodeFactory;

/**
 * Action holding a list of child actions, read as in ScriptBranch (short count, then a type short
 * and the action's own data each). Mode 0 runs them in order until one returns 1, and returns
 * that; mode 1 runs one of them picked at random.
 */
public class ListAction extends Action implements Loadable {
   private byte mode;
   protected Action[] actions;

   public ListAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.mode = in.readByte();
      this.loadActions(in);
   }

   // The child actions, after the fields of the action itself.
   protected void loadActions(DataInputStream in) throws Exception {
      NodeFactory factory = getManager().getFactory();
      // A count of zero gives an empty list, which execute treats as a no-op returning 0.
      short count = in.readShort();
      this.actions = new Action[count];
      for (int i = 0; i < count; ++i) {
         short type = in.readShort();
         this.actions[i] = factory.createAction(type);
         // The manager is set before load because a nested ListAction child calls getManager()
         // inside its own load.
         this.actions[i].setManager(getManager());
         this.actions[i].load(in);
      }
   }

   @Override
   public void start(GameObject parent) {
      super.start(parent);
      for (int i = 0; i < this.actions.length; ++i) {
         this.actions[i].start(parent);
      }
   }

   @Override
   public int execute(GameObject parent) {
      // This guard also keeps mode 1 from indexing an empty array, where 0 times the length would
      // pick index 0.
      if (this.actions.length == 0) {
         return 0;
      }
      if (this.mode == 1) {
         // Math.random() is below 1, so the index stays below the length.
         Action action = this.actions[(int) (Math.random() * this.actions.length)];
         action.setup(parent);
         return action.execute(parent);
      }
      for (int i = 0; i < this.actions.length; ++i) {
         this.actions[i].setup(parent);
         // Example: children returning 0, 1, 0 run only the first two, and execute returns 1.
         if (this.actions[i].execute(parent) == 1) {
            return 1;
         }
      }
      return 0;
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
