/*
 * Root of all script nodes. It gives each node game data taken from the App when the node is
 * built, empty prepare and start hooks, and lookups of world nodes by load id.
 */
package script;

import java.util.Iterator;
import java.util.List;
import data.item.GameData;
import app.pool.GameObject;
import resources.Disposable;
import engine.App;

public abstract class ScriptBase implements Disposable {
   /**
    * Read as each node is constructed, so the App instance must exist before any script is loaded.
    */
   protected GameData gameData = App.getInstance().getGameDataAddin();

   public void prepare(GameObject gameObject) {
   }

   // Looks up a node of the world by its load id (stats[10]), unless it is the given node itself.
   public GameObject findById(GameObject centerNode, short targetLoadId) {
      // A -1 id, or the node's own id, returns null, so callers fall back to their default or to
      // the node itself; otherwise the first world node with that id wins, and a miss also gives
      // null.
      if(targetLoadId != -1 && centerNode.stats[10] != targetLoadId) {
         List worldNodes = centerNode.getVariables().getObjects();
         Iterator iterator = worldNodes.iterator();

         while(iterator.hasNext()) {
            GameObject worldNode = (GameObject)iterator.next();
            if(worldNode.stats[10] == targetLoadId) {
               return worldNode;
            }
         }
      }

      return null;
   }

   public GameObject findByIdOfType(GameObject centerNode, short targetLoadId, byte modType) {
      // Only type codes 0, 1, 2, 5 and 8 permit the lookup; any other code gives null.
      return modType != 0 && modType != 1 && modType != 2 && modType != 5 && modType != 8?null:this.findById(centerNode, targetLoadId);
   }

   public void start(GameObject gameObject) {
   }

   public void dispose() {
   }
}
