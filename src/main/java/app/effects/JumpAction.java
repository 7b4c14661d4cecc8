/*
 * Sets each bound target jumping: ForEachAction hands every target to apply, which writes the
 * vertical speed, clears the grounded flag and sets the state, in that order.
 */
package app.effects;

import app.pool.GameObject;
import core.Loadable;
import java.io.DataInputStream;
import script.ForEachAction;

/**
 * ForEachAction that makes every target in scope jump: its vertical speed is set, it leaves the
 * ground, and its state becomes state.
 */
public class JumpAction extends ForEachAction implements Loadable {
   private short speed;
   private byte state;

   public JumpAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      // The inherited childId leads the record, ahead of speed and state.
      this.childId = in.readShort();
      this.speed = in.readShort();
      this.state = in.readByte();
   }

   @Override
   protected void apply(GameObject parent, GameObject bound) {
      bound.setVSpeed(this.speed);
      bound.setGrounded(false);
      bound.setState(this.state);
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
