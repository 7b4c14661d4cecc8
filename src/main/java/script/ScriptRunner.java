/*
 * Runs one loaded script against a game object as an ordered list of branches. A branch's mode
 * decides three things: whether it depends on the previous branch, whether a match ends the run,
 * and whether a match jumps elsewhere. A branch skipped because its predecessor matched gets
 * result 2, which counts as a match for the next dependent branch, so a chain of dependent
 * branches acts as else-if. start lets conditions and actions look up their default targets before
 * run is called.
 */
package script;

import java.io.DataInputStream;
import app.pool.GameObject;
import resources.Disposable;

public final class ScriptRunner implements Disposable {
   private ScriptBranch[] nodes;
   private ScriptManager manager;

   public ScriptRunner(ScriptManager manager) {
      this.manager = manager;
   }

   // Modes 1, 3 and 5 are skipped when the previous branch matched; 2 and 3 stop after running;
   // 4 and 5 jump to the branch's target after running.
   public void run(GameObject gameObject) {
      int i = 0;

      while(i < this.nodes.length) {
         ScriptBranch node = this.nodes[i];
         // Mode 0 is checked whatever earlier branches did.
         if(node.mode == 0) {
            if(node.evaluate(gameObject)) {
               node.runActions(gameObject);
            }
         } else if(node.mode == 1) {
            // Modes 1, 3 and 5 read the previous branch, so a script must not start with one; at
            // index 0 this would read position -1 and throw.
            ScriptBranch prevNode = this.nodes[i - 1];
            if(prevNode.result != 1 && prevNode.result != 2) {
               if(node.evaluate(gameObject)) {
                  node.runActions(gameObject);
               }
            } else {
               // Marking a skip as 2 passes the skip down a chain: for A in mode 0 that matches,
               // then B and C in mode 1, B gets 2, and C, seeing 2, gets 2 as well.
               node.result = 2;
            }
         } else if(node.mode == 2) {
            if(node.evaluate(gameObject)) {
               node.runActions(gameObject);
               break;
            }
         } else if(node.mode == 3) {
            ScriptBranch prevNode = this.nodes[i - 1];
            if(prevNode.result != 1 && prevNode.result != 2) {
               if(node.evaluate(gameObject)) {
                  node.runActions(gameObject);
                  break;
               }
            } else {
               node.result = 2;
            }
         } else if(node.mode == 4) {
            if(node.evaluate(gameObject)) {
               node.runActions(gameObject);
               // jumpTarget is already one below the wanted index, and the increment below brings
               // it there; a stream value of 0 is stored as -1 and restarts at branch 0.
               i = node.jumpTarget;
            }
         } else if(node.mode == 5) {
            ScriptBranch prevNode = this.nodes[i - 1];
            if(prevNode.result != 1 && prevNode.result != 2) {
               if(node.evaluate(gameObject)) {
                  node.runActions(gameObject);
                  i = node.jumpTarget;
               }
            } else {
               node.result = 2;
            }
         }

         ++i;
      }

   }

   public ScriptRunner load(short logicId, DataInputStream dataInput) throws Exception {
      // The branch count is a signed short, so a negative value makes the allocation throw.
      short nodesCount = dataInput.readShort();
      this.nodes = new ScriptBranch[nodesCount];

      for(int x = 0; x < nodesCount; ++x) {
         this.nodes[x] = new ScriptBranch(this.manager);
         this.nodes[x].setId(logicId, (short)x);
         this.nodes[x].load(dataInput);
      }

      return this;
   }

   public void start(GameObject gameObject) {
      for(int x = 0; x < this.nodes.length; ++x) {
         this.nodes[x].start(gameObject);
      }

   }

   public void dispose() {
      this.manager = null;
      // Null checks cover a runner whose load threw before all branches were built.
      if(this.nodes != null) {
         for(int x = 0; x < this.nodes.length; ++x) {
            if(this.nodes[x] != null) {
               this.nodes[x].dispose();
               this.nodes[x] = null;
            }
         }

         this.nodes = null;
      }

   }
}
