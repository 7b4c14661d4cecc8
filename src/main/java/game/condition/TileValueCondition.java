/*
 * Looks up the tile at a cell whose column and row come from two of the object's registers, and
 * compares it with a loaded short through ConditionUtil.compareValue. A layerMode of 0 reads layer
 * 2, and any other value reads layer 4.
 */
package game.condition;

import engine.tilemap.TileMap;
import events.ConditionUtil;
import app.pool.GameObject;
import java.io.DataInputStream;
import script.ChildCondition;

public class TileValueCondition extends ChildCondition {

	private byte layerMode;
	private short xIndex;
	private short yIndex;
	private byte operator;
	private short maxValue;

	@Override
	public void load(DataInputStream in) throws Exception {
		childId = in.readShort();
		xIndex = in.readShort();
		yIndex = in.readShort();
		layerMode = in.readByte();
		operator = in.readByte();
		maxValue = in.readShort();
	}

	@Override
	protected boolean check(GameObject obj) {
		TileMap tileMap = obj.getMap();
		int layer = (layerMode == 0) ? 2 : 4;
		// The cell follows the current contents of the registers at xIndex and yIndex rather than
		// a fixed position.
		short tileValue = tileMap.getTileAtCell((byte) layer, obj.registers[xIndex], obj.registers[yIndex]);
		return ConditionUtil.compareValue(tileValue, operator, maxValue);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
