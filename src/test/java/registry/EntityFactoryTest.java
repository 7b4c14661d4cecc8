/*
 * Checks that a GameMap using EntityFactory.createDefault() builds, for each class id from 0 to
 * 10, an object of the expected class. Each object's stats[0] holds its class id and its id is the
 * one passed in. For ids 3 to 5, createActor is expected to throw NullPointerException.
 */
package registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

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

public class EntityFactoryTest {

	@Test
	public void createsTheUnitOfEachClassIdWithItsIds() {
		GameMap map = new GameMap();
		map.setActorFactory(EntityFactory.createDefault());
		Class<?>[] expected = { Actor.class, Projectile.class, Item.class, null, null, null, SimpleUnit.class,
				PlayerUnit.class, Effect.class, Spawner.class, Minion.class };
		for (short classId = 0; classId < expected.length; classId++) {
			if (expected[classId] == null) {
				try {
					map.createActor(classId, (short) 1);
					fail("class id " + classId + " builds nothing");
				} catch (NullPointerException e) {
					// ids 3 to 5 build nothing
				}
				continue;
			}
			// Using 40, which differs from every class id, makes any mix-up between the id and the
			// class id visible.
			GameObject obj = map.createActor(classId, (short) 40);
			assertSame(expected[classId], obj.getClass());
			assertEquals(classId, obj.stats[0]);
			assertEquals(40, obj.getId());
		}
	}
}
