/*
 * Sends a loaded strength to the render addin's Y effect at the screen centre, and turns off the
 * scene buffer when the strength is negative.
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
 * Action that fades the whole screen through the render addin's post-processing: the scene eases
 * its effect towards strength (stored in hundredths, 0 to 15.00) each frame. A negative strength
 * stops the effect.
 */
public class FadeAction extends Action implements Loadable {
   /**
    * Captured when the action is constructed, so the engine's render addin must already exist by
    * then.
    */
   private GameScene scene = App.getEngine().getRenderAddin();
   private short strength;

   public FadeAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.strength = in.readShort();
   }

   @Override
   public int execute(GameObject parent) {
      GameEngine engine = App.getEngine();
      // The effect is centred on the screen.
      this.scene.applyStrengthY(engine.getVirtualWidth() >> 1, engine.getVirtualHeight() >> 1, this.strength / 100.0F);
      // A negative strength is still passed to applyStrengthY before the buffer is disabled; a
      // null buffer skips only the disabling.
      if (this.strength < 0 && this.scene.sceneBuffer != null) {
         this.scene.sceneBuffer.setEnabled(false);
      }
      return 0;
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
