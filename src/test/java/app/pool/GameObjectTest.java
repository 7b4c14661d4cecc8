/*
 * Drives GameObject through its own members: gathered moves, flags, stat gains and losses, death,
 * the bound, linked and scene groups, casts filtered by target, copying between units, and sprite
 * frame timing. Several tests set private fields that the engine would otherwise fill, on
 * GameEngine, RecipeRecord, GameData, SpriteData and AnimatedActor, by reflection. The game data
 * put on App's singleton stays there for later tests.
 */
package app.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

import actors.AnimatedActor;
import app.map.GameMap;
import app.map.GameVariables;
import data.item.DataRecord;
import data.item.GameData;
import data.item.RecipeRecord;
import engine.App;
import engine.GameEngine;
import game.sprite.Animation;
import game.sprite.Sprite;
import game.sprite.SpriteBank;
import game.sprite.SpriteData;
import game.sprite.SpritePlaybackTest;
import util.TypeUtil;

public class GameObjectTest {

	@Test
	public void statsAndFlagsChangeThroughTheObjectsOwnMembers() {
		GameObject obj = new GameObject(null);
		obj.setPosition((short) 10, (short) 20, (short) 0);
		// a move is gathered with addAmount and made in the direction stats[16] by setFlag(true)
		obj.stats[GameObject.DIRECTION] = 3;
		// 4 and 2 are gathered and moved together in direction 3 by setFlag(true), and then 5 is
		// moved in direction 0.
		obj.addAmount((short) 4);
		obj.addAmount((short) 2);
		obj.setFlag(true);
		obj.stats[GameObject.DIRECTION] = 0;
		obj.addAmount((short) 5);
		obj.setFlag(true);
		// Starting at (10, 20), 6 is added to x giving 16, and 5 is taken from y giving 15; so
		// direction 3 adds to x and direction 0 subtracts from y.
		assertEquals(16, obj.getX());
		assertEquals(15, obj.getY());

		// The int overload works on bits: 8 | 16 sets both, and clearing 8 leaves 16.
		obj.setFlag(8 | 16);
		obj.clearFlag(8);
		assertFalse(obj.checkFlag(8));
		assertTrue(obj.checkFlag(16));

		obj.values[1] = 100;
		obj.setAttribute(0, 60);
		// 60 + 70 would be 130, but the stat stops at 100, the value stored in values[1].
		obj.applyPositive(70, (short) -1, null, null);
		assertEquals(100, obj.getStat(0));
		assertFalse(obj.isDead());
		// An amount of -130 on 100 stops at 0, and the object counts as dead.
		obj.applyNegative(-130, (short) -1, (short) 0, (short) 0, null, null);
		assertEquals(0, obj.getStat(0));
		assertTrue(obj.isDead());
	}

	@Test
	public void groupsAreTheBoundTheLinkedAndTheScenesObjects() {
		GameVariables scene = new GameVariables(null, 1);
		GameObject owner = new GameObject(null), a = new GameObject(null), b = new GameObject(null);
		a.stats[GameObject.ID] = 5;
		scene.add(owner);
		scene.add(a);
		scene.add(b);

		// Binding the same object twice, or the owner to itself, returns false.
		assertTrue(owner.bindObject(a, 2, (short) 0));
		assertFalse(owner.bindObject(a, 2, (short) 0));
		assertTrue(owner.bindObject(b, 2, (short) 0));
		assertFalse(owner.bindObject(owner, 2, (short) 0));
		// The bound group keeps the order of binding.
		assertEquals(Arrays.asList(a, b), owner.getGroup(GameObject.GROUP_BOUND));
		// getSpec finds a bound object by the id in stats[GameObject.ID]; no bound object has 6.
		assertSame(a, owner.getSpec((short) 5));
		assertNull(owner.getSpec((short) 6));

		b.linkTo(owner);
		assertEquals(Arrays.asList(owner), b.getGroup(GameObject.GROUP_LINKED));
		// The scene group holds all three objects added to the scene.
		assertEquals(3, owner.getGroup(GameObject.GROUP_SCENE).size());
		// 7 is not a group type, so there is no group.
		assertNull(owner.getGroup((byte) 7));
		assertSame(a, scene.getActor(5));

		// an object stands for itself unless its mode names a group type
		assertEquals(-1, TypeUtil.getChildType(a));
		a.mode = GameObject.GROUP_BOUND;
		assertEquals(GameObject.GROUP_BOUND, TypeUtil.getChildType(a));
		a.mode = Byte.MAX_VALUE;
		assertEquals(-1, TypeUtil.getChildType(a));
		// Clearing the bindings empties the bound group.
		owner.clearBindingObjects();
		assertEquals(0, owner.getBoundCount());
	}

	@Test
	public void aCastReachesOnlyTheTargetsItMayActOn() {
		GameObject caster = new GameObject(null);
		GameObject ally = new GameObject(null);
		Actor enemy = new Actor(null);
		final int[] hits = new int[1];
		GameObject.UnitListener count = new GameObject.UnitListener() {
			@Override
			public void onEvent(GameObject source, SkillInstance phase, GameObject target) {
				hits[0]++;
			}
		};
		caster.bindObject(ally, 0, (short) 0);
		caster.bindObject(enemy, 0, (short) 0);
		// toEnemy: only the object of another kind is hit
		caster.castAt(GameObject.GROUP_BOUND, (byte) 0, 10, 10, (short) 1, null, count, null, false, false, true,
				false, false, false, false, false, false, false, false, false, 0);
		// One hit: the ally is a GameObject like the caster, and only the Actor counts.
		assertEquals(1, hits[0]);
		// A dead target is skipped, so the count stays at 1 even when the enemy is named directly.
		enemy.setFlag(GameObject.FLAG_DEAD);
		caster.castWithTargets(null, enemy, (byte) 0, 10, 10, (short) 1, 0, 0, (short) 0, false, false, true, false,
				false, false, false, false, false, false, false, false, null, count, null);
		assertEquals(1, hits[0]);
	}

	@Test
	public void aUnitCopiedFromOneWithoutExtraValuesHasNoneAndTakesTheRest() throws Exception {
		// PlayerUnit takes the recipe that stats[13] names: recipe 0, with no next recipe
		GameData data = new GameData();
		Constructor<RecipeRecord> make = RecipeRecord.class.getDeclaredConstructor(GameData.class);
		make.setAccessible(true);
		RecipeRecord recipe = make.newInstance(data);
		set(RecipeRecord.class, recipe, "nextIndex", (short) -1);
		set(GameData.class, data, "recipes", new DataRecord[] { recipe });
		set(GameEngine.class, App.getInstance(), "gameDataAddin", data);
		// Each pair copies from a unit that never had extraValues onto one that has two, once for
		// SimpleUnit and once for PlayerUnit.
		GameObject[][] pairs = { { new SimpleUnit(null), new SimpleUnit(null) },
				{ new PlayerUnit(null), new PlayerUnit(null) } };
		for (GameObject[] pair : pairs) {
			pair[0].stats[1] = 4;
			pair[1].extraValues = new int[2];
			pair[1].copyFrom(pair[0]);
			// The copy drops the destination's extra values and takes its level, 4, from the
			// source's stats[1].
			assertNull(pair[1].extraValues);
			assertEquals(4, pair[1].level);
		}
	}

	private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
		// getDeclaredField sees only fields declared on the class itself, so the declaring class
		// must be passed.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	@Test
	public void aFrameOfTheActionIsHeldForItsDuration() throws Exception {
		Constructor<SpriteData> make = SpriteData.class.getDeclaredConstructor();
		make.setAccessible(true);
		SpriteData data = make.newInstance();
		Field animations = SpriteData.class.getDeclaredField("animations");
		animations.setAccessible(true);
		// frame 0 lasts 10 turns
		animations.set(data, new Animation[] { SpritePlaybackTest.animation(9, 0) });
		// A one-sprite bank whose sprite 0 is the data above.
		SpriteBank bank = new SpriteBank(1, new String[0]);
		bank.getSprites()[0] = data;
		GameMap map = new GameMap();
		Field sheet = AnimatedActor.class.getDeclaredField("animations");
		sheet.setAccessible(true);
		// The bank goes into the map's animations field, which is declared on AnimatedActor.
		sheet.set(map, bank);
		GameObject obj = new GameObject(map);
		obj.stats[GameObject.SPRITE] = 0;
		obj.prepareLayer((short) 0);
		obj.startTimer(true, (short) 100);
		Sprite first = obj.getSprite(true);
		// Nine turns keep the first frame, and the tenth moves past it.
		for (int i = 0; i < 9; i++) {
			obj.updateTurn();
			assertSame(first, obj.getSprite(true));
		}
		obj.updateTurn();
		assertNotSame(first, obj.getSprite(true));
	}
}
