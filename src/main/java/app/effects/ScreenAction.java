/*
 * Reads one mode byte and on each execute calls the matching method of the render addin, always
 * returning 0.
 */
package app.effects;

import app.pool.GameObject;
import core.Loadable;
import engine.App;
import java.io.DataInputStream;
import scene.GameScene;
import script.Action;

/**
 * Action that switches the screen-level post-processing of the render addin.
 *
 * mode 0 -- stop the effect.
 * mode 1 -- reset the pipeline.
 * mode 2 -- hand the enabled state to the pipeline.
 * Other modes do nothing.
 */
public class ScreenAction extends Action implements Loadable {
   /**
    * The initializer runs at construction, so the render addin must exist before the action is
    * made; the scene is never fetched again.
    */
   private GameScene scene = App.getEngine().getRenderAddin();
   private byte mode;

   public ScreenAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.mode = in.readByte();
   }

   @Override
   public int execute(GameObject parent) {
      switch (this.mode) {
      case 0:
         this.scene.stopEffect();
         break;
      case 1:
         this.scene.resetPipeline();
         break;
      case 2:
         // The last case needs no break.
         this.scene.syncPipeline();
      }
      return 0;
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
