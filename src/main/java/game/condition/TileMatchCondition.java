/*
 * Scans the layer-2 tiles covered by one of the object's rectangles for any tile value in a loaded
 * list. Without negate it is true only when none of the values appear; with negate it turns true
 * as soon as one appears.
 */
package game.condition;

import app.geom.Rect2;
import app.pool.GameObject;
import engine.tilemap.TileMap;
import java.io.DataInputStream;
import script.ChildCondition;

public class TileMatchCondition extends ChildCondition {

	private byte targetKind;
	private byte[] tileValues;
	private boolean negate;

	@Override
	public void load(DataInputStream in) throws Exception {
		childId = in.readShort();
		targetKind = in.readByte();
		negate = in.readBoolean();
		short length = in.readShort();
		tileValues = new byte[length];
		for (int i = 0; i < tileValues.length; ++i) {
			tileValues[i] = in.readByte();
		}
	}

	@Override
	protected boolean check(GameObject obj) {
		Rect2 rect = null;
		// Target kinds outside 0 to 5 leave rect null, which makes the check false whatever negate
		// is.
		switch (targetKind) {
		case 0:
			rect = obj.getRectFour();
			break;
		case 1:
			rect = obj.getRectFive();
			break;
		case 2:
			rect = obj.getRectSix();
			break;
		case 3:
			rect = obj.getRectSeven();
			break;
		case 4:
			rect = obj.getRectTwo();
			break;
		case 5:
			rect = obj.getRectThree();
			break;
		}
		if (rect != null) {
			TileMap tileMap = obj.getMap();
			int left = rect.x / tileMap.getTileWidth();
			// Subtracting one keeps an edge that falls exactly on a tile boundary out of the next
			// tile; with tile width 16, a rectangle at x 0 and right edge 32 ends at column 1.
			int right = (rect.getRight() - 1) / tileMap.getTileWidth();
			int top = rect.y / tileMap.getTileHeight();
			int bottom = (rect.getBottom() - 1) / tileMap.getTileHeight();
			for (int j = top; j <= bottom; ++j) {
				for (int i = left; i <= right; ++i) {
					short value = tileMap.getTileAtCell((byte) 2, i, j);
					for (int k = 0; k < tileValues.length; ++k) {
						if (negate) {
							if (value == tileValues[k]) {
								return true;
							}
						} else {
							if (value == tileValues[k]) {
								return false;
							}
						}
					}
				}
			}
			// Reaching this point means no listed value was found, which is always the case for an
			// empty list.
			return !negate;
		}
		return false;
	}
}
