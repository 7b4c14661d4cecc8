/*
 * For each target ForEachAction binds, reads the cell coordinates from that target's registers and
 * writes tileValue into the target's tile map, on a layer chosen by layerMode.
 */
package app.effects;

import app.pool.GameObject;
import core.Loadable;
import java.io.DataInputStream;
import engine.tilemap.TileMap;
import script.ForEachAction;

/**
 * ForEachAction that writes a tile under every target in scope, the counterpart of
 * TileValueCondition: the cell comes from the target's variables xIndex and yIndex, layer mode 0
 * writes layer 2 and any other layer 4.
 */
public class TileAction extends ForEachAction implements Loadable {
   private short xIndex;
   private short yIndex;
   private byte layerMode;
   private short tileValue;

   public TileAction() {
   }

   @Override
   public void load(DataInputStream in) throws Exception {
      this.childId = in.readShort();
      // These are register indexes, not coordinates.
      this.xIndex = in.readShort();
      this.yIndex = in.readShort();
      this.layerMode = in.readByte();
      this.tileValue = in.readShort();
   }

   @Override
   protected void apply(GameObject parent, GameObject bound) {
      TileMap tileMap = bound.getMap();
      // Example: layerMode 1 and layerMode -3 both give layer 4; only 0 gives layer 2.
      int layer = (this.layerMode == 0) ? 2 : 4;
      // The registers come from the target here, unlike RegisterParamAction, which reads the
      // executing object's.
      tileMap.setTileChecked((byte) layer, bound.registers[this.xIndex], bound.registers[this.yIndex], this.tileValue);
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
