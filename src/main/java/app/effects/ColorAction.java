/*
 * Sets one loaded colour as the shader of every target in scope.
 */
package app.effects;

import app.pool.GameObject;
import core.Loadable;
import java.io.DataInputStream;
import script.ForEachAction;

/**
 * ForEachAction that tints every target in scope with an 0xAARRGGBB colour through its shader;
 * colour -1 removes the tint.
 */
public class ColorAction extends ForEachAction implements Loadable {
   private int color;

   public ColorAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.childId = in.readShort();
      // Stream layout is short childId, then int colour.
      this.color = in.readInt();
   }

   @Override
   protected void apply(GameObject parent, GameObject bound) {
      // The same colour goes to every target; the parent plays no part.
      bound.setShader(this.color);
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
