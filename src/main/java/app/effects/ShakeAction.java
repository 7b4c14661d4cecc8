/*
 * Reads a move mode and four shake values, then writes them all to static TileMap settings on
 * every execute, returning 0.
 */
package app.effects;

import app.pool.GameObject;
import core.Loadable;
import engine.tilemap.TileMap;
import java.io.DataInputStream;
import script.Action;

/**
 * Action that shakes the screen: it sets the map camera's shake offset, step, interval and decay
 * and the direction it pans in. An offset and step of 0 stop the shake.
 */
public class ShakeAction extends Action implements Loadable {
   private byte moveMode;
   private short offset;
   private short step;
   private short interval;
   private short decay;

   public ShakeAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      // The record order is the byte mode, then offset, step, interval and decay as shorts;
      // execute writes the offset last.
      this.moveMode = in.readByte();
      this.offset = in.readShort();
      this.step = in.readShort();
      this.interval = in.readShort();
      this.decay = in.readShort();
   }

   @Override
   public int execute(GameObject parent) {
      // The setters are static, so the shake belongs to whatever map is drawn; the executing
      // object is ignored.
      TileMap.setMoveMode(this.moveMode);
      TileMap.setShakeStep(this.step);
      TileMap.setShakeInterval(this.interval);
      TileMap.setShakeDecay(this.decay);
      TileMap.setShakeOffset(this.offset);
      return 0;
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
