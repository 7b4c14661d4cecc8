/*
 * Updates the shader of each bound target from a mode byte and an index int read at load; the sign
 * of the mode chooses between applying the indexed shader and setting a fixed one.
 */
package app.effects;

import app.pool.GameObject;
import core.Loadable;
import java.io.DataInputStream;
import script.ForEachAction;

/**
 * ForEachAction that changes the shader of every target in scope.
 *
 * shaderMode >= 0: applyShader(shaderIndex, shaderMode, false).
 * shaderMode == -2: setShader(0).
 * shaderMode == -1: setShader(-1).
 */
public class ShaderAction extends ForEachAction implements Loadable {

   private int shaderIndex;
   private byte shaderMode;

   public ShaderAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.childId = in.readShort();
      this.shaderIndex = in.readInt();
      this.shaderMode = in.readByte();
   }

   @Override
   protected void apply(GameObject parent, GameObject bound) {
      // Modes below -2 match no branch and leave the target unchanged; shaderIndex is used only
      // when the mode is 0 or more.
      if (this.shaderMode >= 0) {
         bound.applyShader(this.shaderIndex, this.shaderMode, false);
      } else if (this.shaderMode == -2) {
         bound.setShader(0);
      } else if (this.shaderMode == -1) {
         bound.setShader(-1);
      }

   }

   @Override
   public String toString() {
      return super.toString();
   }
}
