/*
 * Checks one target object. The target comes from the node's spec for childId, or else from the
 * world node cached at start, and otherwise is the node itself. If the target's type names a child
 * group, only the group's first member is checked, and an empty or missing group gives false.
 */
package script;

import java.util.List;
import app.pool.GameObject;
import util.TypeUtil;

public abstract class ChildCondition extends Condition {
   protected short childId;

   /**
    * Caches the fallback target; it is null when childId is -1 or equals the node's own load id.
    */
   public void start(GameObject gameObject) {
      super.start(gameObject);
      this.defaultTarget = this.findById(gameObject, this.childId);
   }

   public boolean evaluate(GameObject centerNode) {
      this.prepare(centerNode);
      GameObject childSpec = this.findTarget(centerNode, this.childId);
      GameObject childView = childSpec == null?centerNode:centerNode.resolve(childSpec);
      byte modType = TypeUtil.getChildType(childView);
      if(modType != -1) {
         List childList = centerNode.getGroup(modType);
         return childList != null && childList.size() > 0?this.check((GameObject)childList.get(0)):false;
      } else {
         return this.check(childView);
      }
   }

   protected abstract boolean check(GameObject target);
}
