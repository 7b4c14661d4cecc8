/*
 * Opens the sound once per start with the stored loop count, then on each execute starts or stops
 * it by mode; any other mode leaves it alone, and execute always returns 0.
 */
package app.effects;

import app.pool.GameObject;
import app.render.Playback;
import core.Loadable;
import java.io.DataInputStream;
import script.Action;

/**
 * Action that plays or stops a sound of the game data (music, for instance). Unlike
 * SoundPlayerEffect, a clip that is already playing goes on.
 *
 * mode 0 -- start the clip unless it is playing.
 * mode 1 -- stop the clip.
 */
public class PlayAction extends Action implements Loadable {
   private short soundId;
   private byte mode;
   private byte loopCount;
   private Playback clip;

   public PlayAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.soundId = in.readShort();
      this.mode = in.readByte();
      this.loopCount = in.readByte();
   }

   @Override
   public void start(GameObject parent) {
      super.start(parent);
      // openSound runs on every start, so the loop count is set before any execute can play the
      // clip.
      this.clip = this.gameData.openSound(this.soundId, 0);
      this.clip.setLoopCount(this.loopCount);
   }

   @Override
   public int execute(GameObject parent) {
      // Failures from the clip are printed and swallowed, so the caller still sees 0.
      try {
         if (this.mode == 0) {
            if (!this.clip.isPlaying()) {
               this.clip.start();
            }
         } else if (this.mode == 1) {
            this.clip.stop();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      return 0;
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
