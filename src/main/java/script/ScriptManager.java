/*
 * Owns the node factory and a cache of loaded scripts keyed by logic id. loadScript opens a
 * script's asset and builds a ScriptRunner, which reads its branches through the factory. Later
 * calls for the same id reuse that runner. The factory must be set before the first load because
 * branch loading fetches it from the manager, and dispose releases every cached runner and then
 * the factory.
 */
package script;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.render.AssetPath;
import actors.ActorBase;
import engine.GameEngine;
import core.Addin;

public final class ScriptManager extends ActorBase {
   private NodeFactory factory;
   /**
    * Entries stay until dispose; nothing here evicts them.
    */
   private HashMap<Short, ScriptRunner> cache = new HashMap();

   public NodeFactory getFactory() {
      return this.factory;
   }

   public void dispose() {
      Set entrySet = this.cache.entrySet();
      Iterator iterator = entrySet.iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         ((ScriptRunner)entry.getValue()).dispose();
      }

      // With the cache and factory now null, a later loadScript hits the null cache, and its catch
      // turns that into a null result.
      this.cache.clear();
      this.cache = null;
      this.factory.dispose();
      this.factory = null;
   }

   public void onMessage(Addin message, Object data) {
   }

   public void applyAction(GameEngine engine) {
      // Registers this manager through the base actor when applied to an engine.
      super.register(this);
   }

   // Loads a script from its asset on first use and caches it by id.
   public ScriptRunner loadScript(short logicId) {
      try {
         ScriptRunner runner = this.cache.get(Short.valueOf(logicId));
         if(runner == null) {
            // The asset path is built from the logic id by AssetPath.appendMixedShort, which alone
            // decides its form.
            StringBuilder path = AssetPath.appendMixedShort(new StringBuilder(), logicId);
            InputStream assetStream = AssetPath.openAsset(path.toString());
            DataInputStream dataInput = new DataInputStream(assetStream);
            runner = new ScriptRunner(this);
            runner.load(logicId, dataInput);
            dataInput.close();
            this.cache.put(Short.valueOf(logicId), runner);
         }

         return runner;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   public void setFactory(NodeFactory factory) {
      this.factory = factory;
   }
}
