/*
 * Checks the scene addin's permission, has it build the actor, offsets it from the executing
 * object and adds it to that object's scene; execute returns 0 in every case.
 */
package app.effects;

import app.pool.GameObject;
import core.Loadable;
import engine.App;
import java.io.DataInputStream;
import script.Action;

/**
 * Action that creates an actor of class actorId with id unitId through the map's actor factory,
 * places it at the executing object's position plus (offsetX, offsetY) and adds it to that
 * object's scene. An actor id the map does not allow is not created.
 */
public class SpawnAction extends Action implements Loadable {
   private short actorId;
   private short unitId;
   private short offsetX;
   private short offsetY;

   public SpawnAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.actorId = in.readShort();
      this.unitId = in.readShort();
      this.offsetX = in.readShort();
      this.offsetY = in.readShort();
   }

   @Override
   public int execute(GameObject parent) {
      if (!App.getEngine().getSceneAddin().isActorAllowed(this.actorId)) {
         return 0;
      }
      // A null result from createActor skips placing and adding, without error.
      GameObject actor = App.getEngine().getSceneAddin().createActor(this.actorId, this.unitId);
      if (actor != null) {
         // Example: a parent at (100, 40) with offset (16, -8) puts the actor at (116, 32).
         actor.setX(parent.getX() + this.offsetX);
         actor.setY(parent.getY() + this.offsetY);
         // The actor joins the game through the executing object's scene.
         if (parent.getVariables() != null) {
            parent.getVariables().add(actor);
         }
      }
      return 0;
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
