/*
 * Tests a relation between two game objects chosen relative to the node being evaluated. Each side
 * comes from the node's spec for its id, or else from a preset operand, and falls back to the node
 * itself. When a side's type names a child group on the node, the group's first member stands in
 * for that side. An empty or missing group makes the whole condition false, and subclasses decide
 * the relation in compare.
 */
package script;

import java.util.List;
import app.pool.GameObject;
import util.TypeUtil;

public abstract class BinaryCondition extends Condition {
   protected GameObject leftOperand;
   protected GameObject rightOperand;
   protected short leftId = -1;
   protected short rightId = -1;

   public boolean evaluate(GameObject centerNode) {
      this.prepare(centerNode);
      GameObject leftObject = centerNode.getSpec(this.leftId);
      if(leftObject == null) {
         leftObject = this.leftOperand;
      }

      GameObject rightObject = centerNode.getSpec(this.rightId);
      if(rightObject == null) {
         rightObject = this.rightOperand;
      }

      GameObject leftView = leftObject == null?centerNode:centerNode.resolve(leftObject);
      GameObject rightView = rightObject == null?centerNode:centerNode.resolve(rightObject);
      // A type of -1 means the view stands for itself; any other value names a group on the center
      // node.
      byte leftChildType = TypeUtil.getChildType(leftView);
      byte rightChildType = TypeUtil.getChildType(rightView);
      List leftChildren = centerNode.getGroup(leftChildType);
      List rightChildren = centerNode.getGroup(rightChildType);
      // With neither side mapped to a group, the resolved views are compared directly.
      if(leftChildType == -1 && rightChildType == -1) {
         return this.compare(leftView, rightView);
      } else {
         if(leftChildType != -1) {
            // A side whose group has no members has nothing to compare, so the condition fails
            // instead of using the view.
            if(leftChildren == null || leftChildren.size() <= 0) {
               return false;
            }

            leftView = (GameObject)leftChildren.get(0);
         }

         // Each side is replaced independently, so one side can be a group member while the other
         // stays a plain view.
         if(rightChildType != -1) {
            if(rightChildren == null || rightChildren.size() <= 0) {
               return false;
            }

            rightView = (GameObject)rightChildren.get(0);
         }

         return this.compare(leftView, rightView);
      }
   }

   // A preset operand is the world node with the given load id, looked up at start.
   protected GameObject resolveOperand(GameObject centerNode, short operandId) {
      return this.findById(centerNode, operandId);
   }

   protected abstract boolean compare(GameObject left, GameObject right);
}
