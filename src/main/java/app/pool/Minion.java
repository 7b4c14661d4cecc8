/*
 * Minion game object; its constructor just passes the map to GameObject.
 */
package app.pool;

import app.map.GameMap;

/**
 * A unit placed by a spawner (class id 10).
 */
public class Minion extends GameObject {

	public Minion(GameMap map) {
		super(map);
	}
}
