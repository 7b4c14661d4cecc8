/*
 * Builds map-bound game objects from a numeric class id, first restoring starting state for the
 * player unit, then records the class id and the given instance id in the object's stats array;
 * createDefault builds the factory itself by reflection from the class held in factoryClass.
 */
package registry;

import app.map.GameMap;

import app.pool.Actor;
import app.pool.Effect;
import app.pool.GameObject;
import app.pool.Item;
import app.pool.Minion;
import app.pool.PlayerUnit;
import app.pool.Projectile;
import app.pool.SimpleUnit;
import app.pool.Spawner;
import app.pool.UnitFactory;

public class EntityFactory implements UnitFactory{
	/**
	 * Mutable hook: createDefault instantiates whatever class this holds, so it needs an
	 * accessible no-argument constructor and must implement UnitFactory.
	 */
	public static Class<?> factoryClass = EntityFactory.class;

	@Override
	public Object callMethod(int methodId, Object... params) {
		return null;
	}

	@Override
	public GameObject createUnit(GameMap map, short classId, short id) {
		GameObject obj = null;
		switch(classId) {
		case 0:
			obj = new Actor(map);
			break;
		case 1:
			obj = new Projectile(map);
			break;
		case 2:
			obj = new Item(map);
			break;
		case 3:
			throw null;
		case 4:
			throw null;
		case 5:
			throw null;
		case 6:
			obj = new SimpleUnit(map);
			break;
		case 7:
			obj = new PlayerUnit(map);
			// a unit the game makes takes its recipe (stats[13]) and starting values from it
			try {
				obj.restoreState(obj.stats, obj.extraValues, obj.effectValues);
			} catch (Exception e) {
				// A failed restore is only logged; the unit is still stamped with its ids and
				// returned.
				e.printStackTrace();
			}
			break;
		case 8:
			obj = new Effect(map);
			break;
		case 9:
			obj = new Spawner(map);
			break;
		case 10:
			obj = new Minion(map);
			break;
		default:
			// Any id below 0 or above 10 ends here with a NullPointerException whose message
			// carries the id.
			throw new NullPointerException("classID = " + classId + "的对象不存在！");
		}
		// The object keeps its class id in stats[0] and its id in stats[10].
		obj.stats[0] = classId;
		obj.stats[GameObject.ID] = id;
		return obj;
	}

	public static UnitFactory createDefault() {
		try {
			// Either reflective failure is logged and null is returned, so callers must check the
			// result.
			return (UnitFactory) factoryClass.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}
}
