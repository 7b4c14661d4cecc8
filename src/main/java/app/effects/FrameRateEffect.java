/*
 * Changes the application frame rate on every execution, passing the single byte read at load time
 * to App's shared instance.
 */
package app.effects;

import java.io.DataInputStream;
import app.pool.GameObject;
import core.Loadable;
import engine.App;
import script.Action;

public class FrameRateEffect extends Action implements Loadable {
   private byte fps;

   @Override
   public void load(DataInputStream stream) throws Exception {
      // The byte is signed, so stored rates range from -128 to 127.
      this.fps = stream.readByte();
   }

   @Override
   public void start(GameObject parent) {
      super.start(parent);
   }

   @Override
   public int execute(GameObject parent) {
      App.getInstance().setFps(this.fps);
      return 0;
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
