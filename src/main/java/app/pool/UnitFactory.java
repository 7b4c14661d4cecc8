/*
 * Builds GameObjects at map coordinates and dispatches generic calls by numeric id.
 */
package app.pool;

import app.map.GameMap;

public interface UnitFactory {
	
	GameObject createUnit(GameMap map, short x, short y);

	Object callMethod(int methodId, Object... params);

}
