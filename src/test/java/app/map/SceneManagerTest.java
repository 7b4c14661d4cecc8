/*
 * Saves a scene through GameMap's SceneManager and loads it back, and checks how GameMap keeps and
 * drops scenes. setUp points RecordStore's private static base directory at a fresh temporary
 * folder by reflection. tearDown resets the store and deletes the folder, so no test sees another
 * test's archives. newMap gives each map an EntityFactory and sets up GameVariables with a
 * one-slot actor array.
 */
package app.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.pool.Actor;
import app.pool.GameObject;
import app.pool.SimpleUnit;
import app.render.RecordStore;
import registry.EntityFactory;

public class SceneManagerTest {
	private File dir;

	@Before
	public void setUp() throws Exception {
		dir = Files.createTempDirectory("record").toFile();
		// RecordStore.init takes the activity; the test points its directory at a temp folder
		Field baseDir = RecordStore.class.getDeclaredField("baseDir");
		baseDir.setAccessible(true);
		baseDir.set(null, dir.getPath() + "/");
	}

	@After
	public void tearDown() {
		RecordStore.reset();
		// Only files directly in the folder are deleted, because dir.delete succeeds only on an
		// empty folder.
		for (File f : dir.listFiles())
			f.delete();
		dir.delete();
	}

	private static GameMap newMap() {
		GameMap map = new GameMap();
		map.setActorFactory(new EntityFactory());
		GameVariables.initActors(new Actor[1]);
		return map;
	}

	@Test
	public void aSceneSavedToAnArchiveLoadsBackWithTheSameObjects() {
		GameMap map = newMap();
		GameVariables scene = map.createScene(4, null, 1, 100);
		scene.setActor(GameVariables.getDefaultActor());
		GameVariables.getDefaultActor().setSpawn((short) 30, (short) 40);
		GameObject unit = map.createActor((short) 6, (short) 12);
		unit.values[3] = 77;
		unit.registers[2] = -5;
		unit.setFlag(1024);
		scene.add(unit);
		scene.setCounter((short) 3, 9);
		// The archive for slot 2 becomes a file named "2" in the record folder.
		map.getSceneManager().saveState((short) 9, 2, "");
		assertTrue(new File(dir, "2").exists());

		// The hero is kept, reset and given a spawn of (0, 0), so the later x of 30 can only come
		// from the loaded archive.
		Actor hero = GameVariables.getDefaultActor();
		map.resetGame();
		hero.setSpawn((short) 0, (short) 0);
		// Loading also restores 4 as the current scene id, as it was at saving time.
		assertTrue(map.getSceneManager().loadState((short) 9, 2, ""));
		assertEquals(4, map.getSceneManager().getSceneId());
		assertEquals(30, hero.getX());

		// createScene now builds a new scene from the loaded data instead of returning the old
		// object.
		GameVariables loaded = map.createScene(4, null, 1, 100);
		assertNotSame(scene, loaded);
		assertEquals(9, loaded.getCounter(3));
		// The unit is found again under 12, the second argument given to createActor.
		GameObject copy = loaded.getActor(12);
		// The copy is a SimpleUnit, and its values, registers, flag 1024 and stats match the saved
		// unit.
		assertSame(SimpleUnit.class, copy.getClass());
		assertEquals(77, copy.values[3]);
		assertEquals(-5, copy.registers[2]);
		assertTrue(copy.checkFlag(1024));
		assertArrayEquals(unit.stats, copy.stats);
		// The copy belongs to the loaded scene, not to the one that was saved.
		assertSame(loaded, copy.getVariables());
	}

	@Test
	public void scenesAreKeptUntilRemovedAndAMissingArchiveDoesNotLoad() {
		GameMap map = newMap();
		GameVariables first = map.createScene(1, null, 1, 100);
		map.createScene(2, null, 1, 100);
		// Asking for scene 1 again returns the kept object and makes 1 the current scene.
		assertSame(first, map.createScene(1, null, 1, 100));
		assertEquals(1, map.getCurSceneId());
		map.removeScene(1);
		// Removing the current scene leaves none current (-1), and the next createScene(1) builds
		// a new object.
		assertEquals(-1, map.getCurSceneId());
		assertNotSame(first, map.createScene(1, null, 1, 100));
		// Slot 3 was never saved, so loading reports false.
		assertFalse(map.getSceneManager().loadState((short) 9, 3, ""));
	}
}
