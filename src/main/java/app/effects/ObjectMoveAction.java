package app.effects;

import app.pool.GameObject;
import core.Loadable;
import engine.App;
import java.io.DataInputStream;
import scene.GameScene;
import script.ForEachAction;

/**
 * ForEachAction that applies a strength to the render scene at a point
 * relative to every target in scope.
 *
 * The point is the target's position plus (offsetX, offsetY); the strength is
 * the target's register at valueSlot divided by 100. A strength of -1 disables
 * the buffer of the selected type instead.
 *
 * actionType 0 uses applyStrengthY and sceneBuffer; actionType 1 uses
 * applyStrengthX and scratchBuffer.
 */
public class ObjectMoveAction extends ForEachAction implements Loadable {

   /**
    * Fetched once when the action is constructed.
    */
   private GameScene spriteTable = App.getEngine().getRenderAddin();
   private short valueSlot;
   private short offsetX;
   private short offsetY;
   private byte actionType;

   public ObjectMoveAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.childId = in.readShort();
      this.valueSlot = in.readShort();
      this.offsetX = in.readShort();
      this.offsetY = in.readShort();
      this.actionType = in.readByte();
   }

   @Override
   protected void apply(GameObject parent, GameObject bound) {
      // The offsets are added to the target's position, not the parent's.
      int pivotX = bound.getX() + this.offsetX;
      int pivotY = bound.getY() + this.offsetY;
      int raw = bound.registers[this.valueSlot];
      // The register holds hundredths. Example: 250 gives 2.5. Only exactly -100 gives -1.0, and
      // other negative values still apply.
      float strength = raw / 100.0F;
      boolean hasStrength;
      if (strength != -1.0F) {
         hasStrength = true;
      } else {
         hasStrength = false;
      }

      // Action types other than 0 and 1 do nothing.
      switch (this.actionType) {
      case 0:
         if (hasStrength) {
            this.spriteTable.applyStrengthY(pivotX, pivotY, strength);
         } else if (this.spriteTable.sceneBuffer != null) {
            this.spriteTable.sceneBuffer.setEnabled(false);
         }
         break;
      case 1:
         if (hasStrength) {
            this.spriteTable.applyStrengthX(pivotX, pivotY, strength);
         } else if (this.spriteTable.scratchBuffer != null) {
            this.spriteTable.scratchBuffer.setEnabled(false);
         }
      }

   }

   @Override
   public String toString() {
      return super.toString();
   }
}
