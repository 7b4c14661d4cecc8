/*
 * Adds placement and turning helpers to GameObject for objects of the shared pool, writing the
 * position, direction and flag bits held in the inherited stats and flags.
 */
package app.pool;

import app.map.GameMap;
import data.item.ConsumableItem;

/**
 * The hero and the other actors of the shared pool: they keep their values from scene to scene.
 */
public class Actor extends GameObject {

	public Actor(GameMap map) {
		super(map);
	}

	/** Places the actor at x, y of the next scene. */
	public void setSpawn(short x, short y) {
		// Keeps the current height; only x and y change, and setPosition also sets FLAG_MOVED.
		setPosition(x, y, this.stats[Z]);
	}

	/** With on set, turns the actor to the direction (0 up, 1 down, 2 left, 3 right). */
	public void setFlag(byte direction, boolean on) {
		// Turning off does nothing: the direction stays as it was.
		if (on) {
			this.stats[DIRECTION] = direction;
			this.stats[FACING] = direction;
		}
	}

	/** Ends placing: the actor counts as placed and not moved. */
	public void finish() {
		setFlag(FLAG_PLACED);
		clearFlag(FLAG_MOVED);
	}

	/** Makes the actor take part in the scene: active and shown. */
	public void activate() {
		setFlag(FLAG_ACTIVE);
		setVisible(true);
	}

	/** True when the player holds at least one of the goods. */
	public boolean hasGoods(ConsumableItem item) {
		return item != null && item.getCount() > 0;
	}
}
