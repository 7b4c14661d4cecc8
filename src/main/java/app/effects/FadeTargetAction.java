/*
 * Applies a fading shader to every target in scope, or clears the shader when the mode is
 * negative.
 */
package app.effects;

import app.pool.GameObject;
import core.Loadable;
import java.io.DataInputStream;
import script.ForEachAction;

/**
 * ForEachAction that fades every target in scope with the fading shader shaderIndex; a negative
 * mode ends the fade and shows the target plainly again.
 */
public class FadeTargetAction extends ForEachAction implements Loadable {
   private int shaderIndex;
   private byte mode;

   public FadeTargetAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.childId = in.readShort();
      // Stream layout is short childId, int shaderIndex, byte mode.
      this.shaderIndex = in.readInt();
      this.mode = in.readByte();
   }

   @Override
   protected void apply(GameObject parent, GameObject bound) {
      if (this.mode >= 0) {
         // Mode 0 and above is passed unchanged with the flag true; shaderIndex is ignored on the
         // negative path.
         bound.applyShader(this.shaderIndex, this.mode, true);
      } else {
         bound.setShader(-1);
      }
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
