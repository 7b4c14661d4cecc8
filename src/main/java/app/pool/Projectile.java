/*
 * Projectile game object; its constructor just passes the map to GameObject.
 */
package app.pool;

import app.map.GameMap;

/**
 * A shot that a skill sends out (class id 1).
 */
public class Projectile extends GameObject {

	public Projectile(GameMap map) {
		super(map);
	}
}
