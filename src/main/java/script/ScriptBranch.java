/*
 * One branch of a script: a run mode, an optional jump target, conditions joined by all or any,
 * and a list of actions. load reads these from the stream in a fixed order, and start then hands
 * the game object to every condition and action. evaluate stores its outcome in result so the next
 * branch can see it, and runActions executes the actions in order.
 */
package script;

import java.io.DataInputStream;
import app.pool.GameObject;

public final class ScriptBranch extends ScriptElement {
   private Condition[] conditions;
   private Action[] actions;
   /**
    * Read by ScriptRunner to decide how this branch runs; modes 4 and 5 also carry a jump target.
    */
   public byte mode;
   /**
    * Stored one lower than the stream value because ScriptRunner increments its index after a
    * jump: a stream value of 6 is stored as 5, and the next branch run is 6.
    */
   public short jumpTarget = -1;
   private byte conditionJoin;
   /**
    * Holds 1 after a match and 0 after a miss; ScriptRunner sets 2 when it skips the branch, and
    * later branches in modes 1, 3 and 5 read it.
    */
   public byte result;

   public ScriptBranch(ScriptManager manager) {
      this.setManager(manager);
   }

   /**
    * Needs load to have filled both arrays first.
    */
   public void start(GameObject gameObject) {
      for(Condition condition : this.conditions) {
         condition.start(gameObject);
      }

      for(Action action : this.actions) {
         action.start(gameObject);
      }

   }

   // Join mode 0 requires all conditions, mode 1 any of them.
   public boolean evaluate(GameObject gameObject) {
      this.setup(gameObject);
      // No conditions always matches, and result records the match as for any other branch.
      if(this.conditions.length == 0) {
         this.result = 1;
         return true;
      } else {
         boolean flag = false;
         int x;
         if(this.conditionJoin == 0) {
            flag = true;

            // Stops at the first false condition, so later conditions are not evaluated.
            for(x = 0; x < this.conditions.length; ++x) {
               Condition n = this.conditions[x];
               n.setup(gameObject);
               if(!n.evaluate(gameObject)) {
                  flag = false;
                  break;
               }
            }
         } else if(this.conditionJoin == 1) {
            flag = false;

            // Stops at the first true condition.
            for(x = 0; x < this.conditions.length; ++x) {
               Condition c = this.conditions[x];
               c.setup(gameObject);
               if(c.evaluate(gameObject)) {
                  flag = true;
                  break;
               }
            }
         } else {
            return false;
         }

         this.result = (byte)(flag?1:0);
         return flag;
      }
   }

   public void runActions(GameObject gameObject) {
      // Actions run in load order, and a return of 1 skips the rest.
      for(int x = 0; x < this.actions.length; ++x) {
         Action action = this.actions[x];
         action.setup(gameObject);
         int result = action.execute(gameObject);
         if(result == 1) {
            break;
         }
      }

   }

   public void setId(short logicId, short index) {
   }

   public ScriptBranch load(DataInputStream dataInput) throws Exception {
      ScriptManager manager = this.getManager();
      NodeFactory factory = manager.getFactory();
      // Stream layout: mode byte; a jump short only for modes 4 and 5; join byte; condition count,
      // then each condition's type code followed by its own data; then the same for actions.
      this.mode = dataInput.readByte();
      if(this.mode == 4 || this.mode == 5) {
         this.jumpTarget = (short)(dataInput.readShort() - 1);
      }

      this.conditionJoin = dataInput.readByte();
      short condLen = dataInput.readShort();
      // The count is a signed short, so a negative value makes this allocation throw
      // NegativeArraySizeException.
      this.conditions = new Condition[condLen];

      for(int i = 0; i < condLen; ++i) {
         short type = dataInput.readShort();
         this.conditions[i] = factory.createCondition(type);
         // Each node is bound to the manager, then reads its own fields, which follow its type
         // code in the stream.
         this.conditions[i].setManager(manager);
         this.conditions[i].load(dataInput);
      }

      short actLen = dataInput.readShort();
      this.actions = new Action[actLen];

      for(int i = 0; i < actLen; ++i) {
         short actionType = dataInput.readShort();
         this.actions[i] = factory.createAction(actionType);
         this.actions[i].setManager(manager);
         this.actions[i].load(dataInput);
      }

      return this;
   }

   public void dispose() {
      super.dispose();
      // Null checks cover a branch that was never loaded, or whose load threw partway and left
      // later slots empty.
      if(this.conditions != null) {
         for(int i = 0; i < this.conditions.length; ++i) {
            if(this.conditions[i] != null) {
               this.conditions[i].dispose();
               this.conditions[i] = null;
            }
         }

         this.conditions = null;
      }

      if(this.actions != null) {
         for(int i = 0; i < this.actions.length; ++i) {
            if(this.actions[i] != null) {
               this.actions[i].dispose();
               this.actions[i] = null;
            }
         }

         this.actions = null;
      }

   }
}
