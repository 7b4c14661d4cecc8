/*
 * Tests the tiles in a box placed around the object against an operand, or compares the object's
 * reference id, using ConditionUtil.compareValue. Modes 0 and 1 read tile layer 2 and layer 4,
 * mode 2 reads the id, and other modes are false. Load reads childId, the four offsets, mode,
 * operator and operand, in that order.
 */
package game.condition;

import app.pool.GameObject;
import engine.tilemap.TileMap;
import events.ConditionUtil;
import java.io.DataInputStream;
import script.ChildCondition;

public class AreaTileCondition extends ChildCondition {

	private short left;
	private short top;
	private short right;
	private short bottom;
	private byte mode;
	private byte operator;
	private short operand;

	@Override
	public void load(DataInputStream in) throws Exception {
		childId = in.readShort();
		left = in.readShort();
		top = in.readShort();
		right = in.readShort();
		bottom = in.readShort();
		mode = in.readByte();
		operator = in.readByte();
		operand = in.readShort();
	}

	@Override
	protected boolean check(GameObject obj) {
		TileMap tileMap = obj.getMap();
		if (mode == 0 || mode == 1) {
			int ox = obj.getX() / tileMap.getTileWidth();
			int oy = obj.getY() / tileMap.getTileHeight();
			int layer = (mode == 0) ? 2 : 4;
			short value;
			int tx, ty;
			int left = this.left;
			int top = this.top;
			int right = this.right;
			int bottom = this.bottom;
			// Offsets count in tiles from the object's cell, found by dividing its pixel position
			// by the tile size; left -2 and right 2 around column 10 scan columns 8 to 12.
			left += ox;
			top += oy;
			right += ox;
			bottom += oy;
			// Min and max let the offsets come in either order, and both bounds are inclusive.
			int x0 = Math.min(left, right);
			int x1 = Math.max(left, right);
			int y0 = Math.min(top, bottom);
			int y1 = Math.max(top, bottom);
			for (tx = x0; tx <= x1; ++tx) {
				for (ty = y0; ty <= y1; ++ty) {
					value = tileMap.getTileAtCell((byte) layer, tx, ty);
					// Every cell must pass, so the first failing cell ends the scan with false.
					if (!ConditionUtil.compareValue(value, operator, operand)) {
						return false;
					}
				}
			}
			return true;
		}
		if (mode == 2) {
			short value = (short) obj.getObjectRef().getId();
			return ConditionUtil.compareValue(value, operator, operand);
		}
		return false;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
