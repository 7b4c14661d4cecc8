/*
 * Spawner game object; its constructor just passes the map to GameObject.
 */
package app.pool;

import app.map.GameMap;

/**
 * An object that places other units (class id 9).
 */
public class Spawner extends GameObject {

	public Spawner(GameMap map) {
		super(map);
	}
}
