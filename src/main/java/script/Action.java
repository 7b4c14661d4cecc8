/*
 * Base for script actions: each reads its own parameters from the script stream in load, and
 * execute acts on a game object and returns a code.
 */
package script;

import java.io.DataInputStream;
import app.pool.GameObject;

public abstract class Action extends ScriptElement {
   public abstract void load(DataInputStream input) throws Exception;

   /**
    * ScriptBranch.runActions skips the branch's remaining actions when this returns 1.
    */
   public abstract int execute(GameObject gameObject);

   public void dispose() {
      this.defaultTarget = null;
      super.dispose();
   }
}
