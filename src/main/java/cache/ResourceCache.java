/*
 * Gives one static entry point that empties the unit pool, disposes every cached skill cast and
 * releases the tile map, in that order.
 */
package cache;

import app.pool.PooledUnit;
import app.pool.SkillCast;
import engine.tilemap.TileMap;

/**
 * The game's process-wide resource caches, emptied together when GameListener is disposed, so
 * that a later start builds them afresh.
 */
public final class ResourceCache {
    private ResourceCache() {
    }

    public static void clearAll() {
        PooledUnit.clearPool();
        SkillCast.disposeAll();
        TileMap.release();
    }
}
