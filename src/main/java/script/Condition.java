/*
 * Base for script conditions: each loads its parameters from the script stream and answers a yes
 * or no for a game object.
 */
package script;

import java.io.DataInputStream;
import app.pool.GameObject;

public abstract class Condition extends ScriptElement {
   public abstract void load(DataInputStream input) throws Exception;

   public abstract boolean evaluate(GameObject gameObject);

   public void dispose() {
      super.dispose();
      this.defaultTarget = null;
   }
}
