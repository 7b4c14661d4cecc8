/*
 * Runs apply on a target chosen from the node's spec for childId, or else from the world node
 * cached at start, and otherwise on the node itself. When the target's type names a child group,
 * apply runs once for each member of that group instead, in list order.
 */
package script;

import java.util.List;
import app.pool.GameObject;
import util.TypeUtil;

public abstract class ForEachAction extends Action {
   protected short childId;

   public void start(GameObject gameObject) {
      super.start(gameObject);
      this.defaultTarget = this.findById(gameObject, this.childId);
   }

   public int execute(GameObject centerNode) {
      this.prepare(centerNode);
      GameObject childSpec = this.findTarget(centerNode, this.childId);
      GameObject visitObject = childSpec == null?centerNode:centerNode.resolve(childSpec);
      byte modType = TypeUtil.getChildType(visitObject);
      if(modType != -1) {
         List children = centerNode.getGroup(modType);
         // A missing group counts as empty, so apply does not run at all.
         int count = children == null?0:children.size();

         for(int i = 0; i < count; ++i) {
            this.apply(centerNode, (GameObject)children.get(i));
         }
      } else {
         this.apply(centerNode, visitObject);
      }

      // Always 0, so this action never stops the branch's later actions.
      return 0;
   }

   protected abstract void apply(GameObject owner, GameObject target);
}
