/*
 * Item game object; its constructor just passes the map to GameObject.
 */
package app.pool;

import app.map.GameMap;

/**
 * An item lying in the scene (class id 2).
 */
public class Item extends GameObject {

	public Item(GameMap map) {
		super(map);
	}
}
