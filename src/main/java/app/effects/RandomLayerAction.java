package app.effects;

import app.pool.GameObject;
import calc.CalcUtil;
import core.Loadable;
import java.io.DataInputStream;
import script.ForEachAction;

/**
 * ForEachAction that prepares the layer of every target in scope, sets its
 * layer mode and then starts either a timer or a random run.
 *
 * layerMode codes:
 *   0-3 -- use the code directly as the mode.
 *   4 -- pick a random mode in [0, 3].
 *   6 -- the opposite of the target's layer value.
 *   7 -- the target's layer index.
 *   8 -- the opposite of the target's layer index.
 * Other codes leave the mode unchanged.
 *
 * useTimer=true calls startTimer(true, duration); otherwise startRandom(true).
 */
public class RandomLayerAction extends ForEachAction implements Loadable {

   private byte layerMode;
   private boolean useTimer;
   private short duration;

   public RandomLayerAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.childId = in.readShort();
      this.layerMode = in.readByte();
      this.useTimer = in.readBoolean();
      this.duration = in.readShort();
   }

   @Override
   protected void apply(GameObject parent, GameObject bound) {
      // Runs for every code, including codes that leave the mode unchanged.
      bound.prepareLayer(bound.stats[15]);
      // Code 5 and unlisted codes keep the current mode, but the run below still starts.
      switch (this.layerMode) {
      case 0:
      case 1:
      case 2:
      case 3:
         bound.setLayerMode(this.layerMode);
         break;
      case 4:
         // Math.random() is below 1, so this yields 0 to 3 and never 4.
         bound.setLayerMode((byte)((int)(Math.random() * 4.0)));
         break;
      case 6:
         // The layer value and index are truncated to byte before use.
         byte v = (byte)bound.getLayerValue();
         bound.setLayerMode(CalcUtil.opposite(v));
         break;
      case 7:
         bound.setLayerMode((byte)bound.getLayerIndex());
         break;
      case 8:
         byte idx = (byte)bound.getLayerIndex();
         bound.setLayerMode(CalcUtil.opposite(idx));
      }

      // One of the two always starts, whatever the mode code.
      if (this.useTimer) {
         bound.startTimer(true, this.duration);
      } else {
         bound.startRandom(true);
      }

   }

   @Override
   public String toString() {
      return super.toString();
   }
}
