/*
 * Keeps visited scenes in a map keyed by their order number and moves the pooled actors into
 * whichever scene createScene makes current. saveState writes the counters into one record and,
 * for a game archive, also the current scene id, the actor pool and each kept scene's non-actor
 * objects. loadState reads the same layout back in the same order, so the two methods must change
 * together. Each object's writeState and readState handle its own bytes.
 */
package app.map;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.pool.Actor;
import app.pool.GameObject;
import app.pool.SaveInfo;
import app.render.RecordStore;
import app.scene.SceneData;
import data.item.Counter;
import data.item.DataRecord;
import data.item.GameData;
import engine.App;
import engine.tilemap.TileMap;

/**
 * 场景管理: keeps the scenes of the map that were visited (so a scene keeps its objects when the
 * game comes back to it), switches the current scene, and saves and loads archives.
 *
 * An archive is one record file: the record given for index -1, else record index. It holds the
 * map's save version and whether it is the system record (the engine's super-system record): the
 * system record keeps the game-data counters of types 3 to 5, a game archive those of types 0 to 2
 * plus the current scene, the actor pool and every kept scene with its objects.
 */
public class SceneManager {
	private GameMap map;
	private Map<Integer, GameVariables> scenes = new HashMap<>();
	private GameVariables current;
	/**
	 * -1 until a game archive is loaded, and back to -1 after resetScenes.
	 */
	private int sceneId = -1;

	public SceneManager(GameMap map) {
		this.map = map;
	}

	/**
	 * Makes the scene order current: the kept one, or a new scene with its tile map. The pool's
	 * empty actor slots get an actor, and the actors move from the previous scene to this one.
	 */
	public GameVariables createScene(int order, SceneData data, float speed, float waitMultiplier) {
		GameVariables scene = this.scenes.get(order);
		if (scene == null) {
			scene = new GameVariables(this.map, order);
			this.scenes.put(order, scene);
		}
		// A kept scene keeps its map; only a missing map is loaded, and it may stay null.
		if (scene.getMap() == null)
			scene.setMap(loadMap(order));
		Actor[] actors = GameVariables.getActorPool();
		for (int i = 0; i < actors.length; i++) {
			// An empty slot gets an actor of class 0 whose id is the slot index.
			if (actors[i] == null)
				actors[i] = (Actor) this.map.createActor((short) 0, (short) i);
			// Entering the same scene again skips the removal, and add ignores actors already
			// there.
			if (this.current != null && this.current != scene)
				this.current.remove(actors[i]);
			scene.add(actors[i]);
		}
		this.current = scene;
		return scene;
	}

	/**
	 * The scene's tile map, from the map add-in; null when it cannot be read.
	 */
	private TileMap loadMap(int order) {
		if (this.map.getTimer() == null)
			return null;
		try {
			return this.map.getTimer().loadMap(order);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public GameVariables getCurrentScene() {
		return this.current;
	}

	public int getCurrentSceneId() {
		return this.current == null ? -1 : this.current.getId();
	}

	/** The scene that the last loaded archive was saved in. */
	public int getSceneId() {
		return this.sceneId;
	}

	public void remove(int order) {
		GameVariables scene = this.scenes.remove(order);
		if (scene != null) {
			if (scene == this.current)
				this.current = null;
			scene.dispose();
		}
	}

	public void resetScenes() {
		for (GameVariables scene : this.scenes.values())
			scene.dispose();
		this.scenes.clear();
		this.current = null;
		this.sceneId = -1;
	}

	/**
	 * Drops the kept state of the given scenes, or of all scenes when none is given.
	 */
	public void clearSaveInfo(int... ids) {
		// clearSaveInfo() with no arguments behaves like resetScenes.
		if (ids == null || ids.length == 0) {
			resetScenes();
			return;
		}
		for (int id : ids)
			remove(id);
	}

	public void dispose() {
		resetScenes();
		this.scenes = null;
		this.map = null;
	}

	private static boolean isSystemRecord(short record, int index) {
		return index < 0 && record == App.getEngine().getSuperSystemVariatesRecordID();
	}

	private static DataRecord[] counters() {
		GameData data = App.getInstance().getGameDataAddin();
		return data == null ? null : data.getCounters();
	}

	public void saveState(short record, int index, String extension) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			boolean system = isSystemRecord(record, index);
			out.writeInt(SaveInfo.getInstance().getSaveVersion());
			out.writeBoolean(system);
			DataRecord[] counters = counters();
			// With no game-data addin, a count of 0 is written and no counters follow.
			int n = counters == null ? 0 : counters.length;
			out.writeInt(n);
			for (int i = 0; i < n; i++)
				out.writeInt(((Counter) counters[i]).getValue());
			if (!system) {
				out.writeInt(getCurrentSceneId());
				Actor[] actors = GameVariables.getActorPool();
				out.writeInt(actors.length);
				for (Actor actor : actors) {
					// A presence flag for each slot keeps empty slots in place.
					out.writeBoolean(actor != null);
					if (actor != null)
						actor.writeState(out);
				}
				out.writeInt(this.scenes.size());
				for (GameVariables scene : this.scenes.values())
					writeScene(out, scene);
			}
			out.close();
			// Example: index 2 writes record 2; index -1 with record 7 writes record 7.
			RecordStore.getInstance(extension).write(index >= 0 ? index : record, bytes.toByteArray(), 0, bytes.size());
		} catch (Exception e) {
			// A failed save is only printed; the caller is not told.
			e.printStackTrace();
		}
	}

	private void writeScene(DataOutputStream out, GameVariables scene) throws IOException {
		out.writeInt(scene.getId());
		out.writeInt(scene.getMode());
		// All 32 counters are written with no count in front, so readScene must read exactly
		// COUNTER_COUNT.
		for (int i = 0; i < GameVariables.COUNTER_COUNT; i++)
			out.writeInt(scene.getCounter(i));
		List<GameObject> objects = new ArrayList<>();
		// Actors are left out because the pool section already holds them.
		for (GameObject obj : scene.getObjects())
			if (!(obj instanceof Actor) && !obj.isDisposed())
				objects.add(obj);
		out.writeInt(objects.size());
		for (GameObject obj : objects) {
			// The class id goes first so readScene can create the right class before reading its
			// state.
			out.writeShort(obj.stats[0]);
			obj.writeState(out);
		}
	}

	/**
	 * Loads an archive written by saveState; false when the record does not exist or cannot be
	 * read. A game archive replaces the kept scenes; the game then goes to getSceneId().
	 */
	public boolean loadState(short record, int index, String extension) {
		try {
			byte[] bytes = RecordStore.getInstance(extension).read(index >= 0 ? index : record);
			if (bytes == null)
				return false;
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
			in.readInt();
			boolean system = in.readBoolean();
			DataRecord[] counters = counters();
			int n = in.readInt();
			for (int i = 0; i < n; i++) {
				int value = in.readInt();
				// Values beyond the counter array are still read, which keeps the stream aligned.
				if (counters != null && i < counters.length) {
					Counter counter = (Counter) counters[i];
					boolean systemCounter = counter.getType() >= 3;
					// Example: a system archive sets a type-4 counter and skips a type-1 one; a
					// game archive does the reverse.
					if (systemCounter == system)
						counter.setValue(value);
				}
			}
			if (!system) {
				// The kept scenes are disposed here, but their pooled actors are not, so those
				// actors take on the archive's state below.
				resetScenes();
				this.sceneId = in.readInt();
				Actor[] actors = GameVariables.getActorPool();
				int count = in.readInt();
				for (int i = 0; i < count; i++) {
					if (!in.readBoolean())
						continue;
					if (i < actors.length && actors[i] == null)
						actors[i] = (Actor) this.map.createActor((short) 0, (short) i);
					// an actor slot that the map no longer has is read and dropped
					GameObject actor = i < actors.length ? actors[i] : new GameObject(this.map);
					// The dropped object still reads its state, so the next slot starts at the
					// right byte.
					actor.readState(in);
				}
				count = in.readInt();
				for (int i = 0; i < count; i++)
					readScene(in);
			}
			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void readScene(DataInputStream in) throws Exception {
		GameVariables scene = new GameVariables(this.map, in.readInt());
		scene.setMode(in.readInt());
		for (int i = 0; i < GameVariables.COUNTER_COUNT; i++)
			scene.setCounter((short) i, in.readInt());
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			short classId = in.readShort();
			// The second createActor argument is -1 here, where createScene passes the slot index.
			GameObject obj = this.map.createActor(classId, (short) -1);
			obj.readState(in);
			// The new scene is not started, so add does not start the object; that waits for the
			// scene's own start.
			scene.add(obj);
		}
		// The loaded scene holds no actors; createScene adds them when it is called for this
		// scene.
		this.scenes.put(scene.getId(), scene);
	}
}
