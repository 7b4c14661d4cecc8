/*
 * Holds one end time per object in a map, keyed by the executing object. The end time is set when
 * execute passes. start clears one object's entry, dispose clears them all.
 */
package app.effects;

import app.pool.GameObject;
import core.Loadable;
import engine.App;
import java.io.DataInputStream;
import java.util.HashMap;
import script.Action;

/**
 * Action that lets the rest of its branch run at most once every frames frames for each object:
 * while the object's cooldown runs it returns 1 and the branch stops; otherwise the cooldown
 * starts again and the branch goes on.
 */
public class CooldownAction extends Action implements Loadable {
   private int frames;
   // The action is shared by every object running the script, so each keeps its own end frame.
   private HashMap<GameObject, Long> readyAt = new HashMap<GameObject, Long>();

   public CooldownAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.frames = in.readInt();
   }

   @Override
   public void start(GameObject parent) {
      super.start(parent);
      // Restarting the script for an object clears its cooldown, so its first execute afterwards
      // passes.
      this.readyAt.remove(parent);
   }

   @Override
   public int execute(GameObject parent) {
      long now = App.getEngine().getRuntime();
      Long end = this.readyAt.get(parent);
      // No entry means the object has not passed since its last start, so it passes at once.
      if (end != null && now < end) {
         return 1;
      }
      // With frames 30 at runtime 100 the end is 130: executes at 100..129 return 1, the first at
      // 130 or later passes and stores a new end.
      this.readyAt.put(parent, now + this.frames);
      return 0;
   }

   @Override
   public void dispose() {
      super.dispose();
      // Clears the cooldown of every object, not just one.
      this.readyAt.clear();
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
