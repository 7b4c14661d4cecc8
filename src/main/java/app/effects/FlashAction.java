/*
 * Sends a loaded strength to the render addin's X effect at the screen centre, and turns off the
 * scratch buffer when the strength is negative.
 */
package app.effects;

import app.pool.GameObject;
import core.Loadable;
import engine.App;
import engine.GameEngine;
import java.io.DataInputStream;
import scene.GameScene;
import script.Action;

/**
 * Action that flashes the screen with the render addin's second buffer: the effect is set to
 * strength (hundredths) at the screen centre; a negative strength stops it.
 */
public class FlashAction extends Action implements Loadable {
   /**
    * Captured at construction, so the engine's render addin must already exist when the action is
    * built.
    */
   private GameScene scene = App.getEngine().getRenderAddin();
   private short strength;

   public FlashAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.strength = in.readShort();
   }

   @Override
   public int execute(GameObject parent) {
      GameEngine engine = App.getEngine();
      // Width 320 and height 240 give centre (160, 120); strength -100 passes -1.0F and then
      // disables the scratch buffer.
      this.scene.applyStrengthX(engine.getVirtualWidth() >> 1, engine.getVirtualHeight() >> 1, this.strength / 100.0F);
      if (this.strength < 0 && this.scene.scratchBuffer != null) {
         this.scene.scratchBuffer.setEnabled(false);
      }
      return 0;
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
