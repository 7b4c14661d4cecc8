/*
 * Tests a spatial relation for an object pair resolved from two operand ids; start must run before
 * compare to resolve them. Depending on primaryKind, a rectangle of the first object is tested
 * against the camera view, the map viewport or the map bounds, or against a rectangle of the
 * second object. The expected flag inverts the outcome. Load reads secondaryKind before
 * primaryKind; secondaryKind picks the first object's rectangle, while primaryKind picks the
 * relation and the second object's rectangle.
 */
package game.condition;

import app.geom.Rect2;
import app.pool.GameObject;
import engine.tilemap.TileMap;
import events.ConditionUtil;
import java.io.DataInputStream;
import script.BinaryCondition;

public class ObjectRelationCondition extends BinaryCondition {

	private byte primaryKind;
	private byte secondaryKind;
	private boolean expected;

	/**
	 * Kind 0, or any value outside 1 to 7, gives null, and compare then tests the object's
	 * position instead of a rectangle.
	 */
	private Rect2 resolvePrimary(GameObject obj) {
		switch (secondaryKind) {
		case 1:
			return obj.getRectOne();
		case 2:
			return obj.getRectTwo();
		case 3:
			return obj.getRectThree();
		case 4:
			return obj.getRectFour();
		case 5:
			return obj.getRectFive();
		case 6:
			return obj.getRectSix();
		case 7:
			return obj.getRectSeven();
		default:
			return null;
		}
	}

	/**
	 * Kinds 3 to 5 give null here because compare treats them as view, viewport and map tests.
	 */
	private Rect2 resolveSecondary(GameObject obj) {
		switch (primaryKind) {
		case 0:
			return obj.getRectOne();
		case 1:
			return obj.getRectTwo();
		case 2:
			return obj.getRectThree();
		case 6:
			return obj.getRectFour();
		case 7:
			return obj.getRectFive();
		case 8:
			return obj.getRectSix();
		case 9:
			return obj.getRectSeven();
		default:
			return null;
		}
	}

	@Override
	public void load(DataInputStream in) throws Exception {
		leftId = in.readShort();
		rightId = in.readShort();
		secondaryKind = in.readByte();
		primaryKind = in.readByte();
		expected = in.readBoolean();
	}

	@Override
	public void start(GameObject obj) {
		super.start(obj);
		leftOperand = resolveOperand(obj, leftId);
		rightOperand = resolveOperand(obj, rightId);
	}

	@Override
	public boolean compare(GameObject obj, GameObject otherObj) {
		boolean match = false;
		Rect2 rectA = resolvePrimary(obj);
		// Only kinds 3 to 5 have cases; kinds 10 and above fall through the switch and leave
		// false, while 0 to 2, 6 to 9 and negative kinds take the pair test.
		if (primaryKind >= 3 && primaryKind != 6 && primaryKind != 7 && primaryKind != 8 && primaryKind != 9) {
			switch (primaryKind) {
			case 3:
				// The camera position minus the map offset is the view's top-left corner in map
				// pixels, and the view extends by the view width and height.
				int mx = TileMap.getCameraX() - TileMap.getOffsetX();
				int my = TileMap.getCameraY() - TileMap.getOffsetY();
				if (rectA != null) {
					match = rectA.intersects(mx, my, TileMap.getViewWidth(), TileMap.getViewHeight());
				} else {
					match = obj.isRectInside(mx, my, TileMap.getViewWidth(), TileMap.getViewHeight());
				}
				match = match == expected;
				break;
			case 4:
				if (rectA != null) {
					TileMap tileMap = obj.getMap();
					mx = TileMap.getCameraX() - TileMap.getOffsetX();
					my = TileMap.getCameraY() - TileMap.getOffsetY();
					// rectA is shifted by that corner into view coordinates before it is tested
					// against the viewport.
					rectA.x = rectA.x - mx;
					rectA.y = rectA.y - my;
					Rect2 viewPort = tileMap.getViewport();
					match = viewPort.intersects(rectA) == expected;
				} else {
					match = obj.isPositionValid() == expected;
				}
				break;
			case 5:
				TileMap tileMap = obj.getMap();
				if (rectA != null) {
					match = rectA.intersects(0, 0, tileMap.getWidth(), tileMap.getHeight());
				} else {
					match = ConditionUtil.isPointInRect(obj.getX(), obj.getY(), 0, 0, tileMap.getWidth(),
							tileMap.getHeight());
				}
				match = match == expected;
				break;
			}
		} else {
			Rect2 rectB = resolveSecondary(otherObj);
			// If the second object lacks the chosen rectangle, the result is false whatever
			// expected is.
			if (rectB != null) {
				if (rectA == null) {
					match = rectB.contains(obj.getX(), obj.getY());
				} else {
					match = rectB.intersects(rectA);
				}
				match = match == expected;
			}
		}
		return match;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
