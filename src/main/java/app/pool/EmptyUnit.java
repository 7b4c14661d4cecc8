/*
 * A BaseUnit that does nothing each turn, has no colors, clones to null and copies nothing.
 */
package app.pool;

import app.map.GameMap;

public class EmptyUnit extends BaseUnit {
	
	public EmptyUnit(GameMap map) {
		super(map);
	}

	@Override
	public void updateTurn() {
	}

	@Override
	public byte[][] getColors() {
		return null;
	}

	@Override
	public Object clone() {
		return null;
	}

	@Override
	public void copyFrom(GameObject obj) {
	}
}
