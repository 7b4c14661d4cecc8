/*
 * Adds to ScriptBase the owning ScriptManager and a default target, which findTarget uses when the
 * game object has no spec for an id.
 */
package script;

import app.pool.GameObject;

public abstract class ScriptElement extends ScriptBase {
   private ScriptManager manager;
   protected GameObject defaultTarget;

   public ScriptManager getManager() {
      return this.manager;
   }

   public GameObject findTarget(GameObject gameObject, short objectId) {
      GameObject specNode = gameObject.getSpec(objectId);
      return specNode == null?this.defaultTarget:specNode;
   }

   public void setManager(ScriptManager manager) {
      this.manager = manager;
   }

   /**
    * Final and empty, so subclasses cannot hook it, though branches still call it before each
    * evaluate or execute.
    */
   public final void setup(GameObject gameObject) {
   }

   public void dispose() {
      super.dispose();
      this.manager = null;
   }
}
