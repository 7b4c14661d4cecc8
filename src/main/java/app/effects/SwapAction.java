/*
 * Caches both targets at start. On execute it prefers a fresh lookup, falls back to the cached
 * object and then to the executing object, resolves each through the parent and exchanges their x
 * and y.
 */
package app.effects;

import app.pool.GameObject;
import core.Loadable;
import java.io.DataInputStream;
import script.Action;

/**
 * Action that swaps the positions of two objects, each given by load id; a missing id stands for
 * the executing object.
 */
public class SwapAction extends Action implements Loadable {
   private short firstId;
   private short secondId;
   private GameObject firstTarget;
   private GameObject secondTarget;

   public SwapAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.firstId = in.readShort();
      this.secondId = in.readShort();
   }

   @Override
   public void start(GameObject parent) {
      super.start(parent);
      this.firstTarget = findById(parent, this.firstId);
      this.secondTarget = findById(parent, this.secondId);
   }

   @Override
   public int execute(GameObject parent) {
      prepare(parent);
      GameObject first = findTarget(parent, this.firstId);
      if (first == null) {
         first = this.firstTarget;
      }
      GameObject second = findTarget(parent, this.secondId);
      if (second == null) {
         second = this.secondTarget;
      }
      // When both sides end up as the same object, the swap leaves it where it was.
      first = first == null ? parent : parent.resolve(first);
      second = second == null ? parent : parent.resolve(second);
      // The first object's coordinates are saved before they are overwritten; for example, (10,
      // 20) and (50, 60) become (50, 60) and (10, 20).
      int x = first.getX();
      int y = first.getY();
      first.setX(second.getX());
      first.setY(second.getY());
      second.setX(x);
      second.setY(y);
      return 0;
   }

   @Override
   public void dispose() {
      super.dispose();
      // Dropping the cached references means a disposed action holds no objects.
      this.firstTarget = null;
      this.secondTarget = null;
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
