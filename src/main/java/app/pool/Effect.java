/*
 * A GameObject with no behaviour of its own beyond the base class.
 */
package app.pool;

import app.map.GameMap;

/**
 * A visual effect placed in the scene (class id 8).
 */
public class Effect extends GameObject {

	public Effect(GameMap map) {
		super(map);
	}
}
