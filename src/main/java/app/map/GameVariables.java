/*
 * Holds one scene's object list, tile map, counters and view, plus static actor-pool state shared
 * by every scene. SceneManager creates a scene and fills it through add or setActor, and start
 * begins every object's script. After that, update runs each object's turn, and render moves the
 * camera, sorts the list into draw order and draws. dispose frees the non-actor objects and the
 * map but leaves the pooled actors, which move between scenes.
 */
package app.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.pool.Actor;
import app.pool.GameObject;
import app.render.Renderer;
import engine.tilemap.TileMap;
import game.anim.AnimationEngine;

/**
 * 场景: one scene of the map with its objects, its tile map, the view onto it, its counters and
 * the limits of its status slots. The actor pool (the hero and the other actors that move between scenes) is shared
 * by all scenes.
 */
public class GameVariables {
	/**
	 * The part of the scene shown on screen.
	 */
	public class Viewport {
		/**
		 * All zero until setViewport is called; apply then passes them to the map as given.
		 */
		private int width, height, bottom, top;

		/**
		 * The view's size and the heights of the bars below and above it.
		 */
		public void setViewport(int width, int height, int bottom, int top) {
			this.width = width;
			this.height = height;
			this.bottom = bottom;
			this.top = top;
		}

		/**
		 * Sizes the tile map's view and puts the camera on the active actor.
		 */
		public void apply() {
			if (map == null)
				return;
			map.resize(this.width, this.height, this.bottom, this.top);
			if (actor != null)
				map.moveCamera(actor.getX(), actor.getY());
		}
	}

	/**
	 * Limits of the scene's status slots.
	 */
	public static class Limits {
		private final short maxCount;

		public Limits(short maxCount) {
			this.maxCount = maxCount;
		}

		public short getMaxCount() {
			return this.maxCount;
		}
	}

	/**
	 * counters has exactly 32 slots, so getCounter and setCounter throw for an index outside 0 to
	 * 31.
	 */
	public static final int COUNTER_COUNT = 32, STATUS_COUNT = 16;

	/**
	 * Static, so one pool and one hero index serve every scene; SceneManager fills null slots in
	 * this same array.
	 */
	private static Actor[] actorPool = new Actor[0];
	private static int heroIndex;
	private static GameObject activeObject;

	private final int id;
	private final GameMap owner;
	private TileMap map;
	private int mode;
	private Actor actor;
	private boolean started;
	// where the camera last followed the actor to
	private int followX = -1, followY = -1;
	private final Viewport viewport = new Viewport();
	private final Limits limits = new Limits((short) STATUS_COUNT);
	private final List<GameObject> objects = new ArrayList<>();
	private final int[] counters = new int[COUNTER_COUNT];

	public GameVariables(GameMap owner, int id) {
		this.owner = owner;
		this.id = id;
	}

	// ---- the shared actor pool ----

	public static void initActors(Actor[] actors) {
		// The array is stored, not copied, and the hero resets to index 0.
		actorPool = actors;
		heroIndex = 0;
	}

	public static Actor[] getActorPool() {
		return actorPool;
	}

	/**
	 * The hero: the pool's actor chosen by setHero (the first by default); null when none.
	 */
	public static Actor getDefaultActor() {
		// Example: with three actors, setHero(3) gives null here and setActor(null) clears the
		// active object; a negative index throws.
		return heroIndex < actorPool.length ? actorPool[heroIndex] : null;
	}

	/** The actor that the player controls in the current scene. */
	public static GameObject getActiveObject() {
		return activeObject;
	}

	// ---- the scene ----

	public int getId() {
		return this.id;
	}

	public TileMap getMap() {
		return this.map;
	}

	public void setMap(TileMap map) {
		this.map = map;
	}

	public Viewport getViewport() {
		return this.viewport;
	}

	public Limits getLimits() {
		return this.limits;
	}

	public int getMode() {
		return this.mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Puts the actor into this scene as the one the player controls.
	 */
	public void setActor(Actor actor) {
		this.actor = actor;
		activeObject = actor;
		if (actor != null)
			add(actor);
	}

	/**
	 * Makes the pool's actor at index the hero and the active actor of this scene.
	 */
	public void setHero(int index) {
		heroIndex = index;
		setActor(getDefaultActor());
	}

	public void add(GameObject obj) {
		// contains compares with equals, so adding the same object twice is ignored; createScene
		// relies on this when it adds the pooled actors again.
		if (!this.objects.contains(obj)) {
			this.objects.add(obj);
			obj.setVariables(this);
			obj.setFlag(GameObject.FLAG_PLACED | GameObject.FLAG_ACTIVE);
			if (this.started)
				obj.start();
		}
	}

	public void remove(GameObject obj) {
		// The back-reference is cleared only if the object still points here, so a link to another
		// scene is kept.
		if (this.objects.remove(obj) && obj.getVariables() == this)
			obj.setVariables(null);
	}

	/** The scene's objects, the actors included, in draw order after each frame. */
	public List<GameObject> getObjects() {
		return this.objects;
	}

	/**
	 * Starts the scene: every object loads and starts its script.
	 */
	public void start() {
		this.started = true;
		// A copy is iterated because starting an object may add to the list, as SpawnAction does
		// through getVariables().add.
		for (GameObject obj : new ArrayList<>(this.objects))
			obj.start();
	}

	/** The object with the given id (stats[10]), or null. */
	public GameObject getActor(int id) {
		// Linear search: with duplicate ids the first in the current list order wins, and that
		// order changes with each render sort.
		for (GameObject obj : this.objects)
			if (obj.stats[GameObject.ID] == id)
				return obj;
		return null;
	}

	/** The object at index of the scene's list, or null. */
	public GameObject getSceneActor(int index) {
		return index >= 0 && index < this.objects.size() ? this.objects.get(index) : null;
	}

	public List<GameObject> getSceneActorList() {
		return this.objects;
	}

	/** The number of objects whose class id (stats[0]) is type. */
	public int getActorCount(int type) {
		int n = 0;
		// Dead objects are not counted.
		for (GameObject obj : this.objects)
			if (obj.stats[0] == type && !obj.isDead())
				n++;
		return n;
	}

	public int getCounter(int index) {
		return this.counters[index];
	}

	public void setCounter(short index, int value) {
		this.counters[index] = value;
	}

	/** Marks the object to be drawn again with its current values. */
	public void refresh(GameObject obj) {
		obj.setDirty(true);
	}

	/** True when operand a compares to b by the operator code (see ConditionUtil). */
	public boolean matches(int a, int b, byte operator) {
		return events.ConditionUtil.compareValue(a, operator, b);
	}

	/**
	 * The status slot index (enabled, its mode, flags and count): nothing in the game reads the
	 * slots back, so none are kept.
	 */
	public void updateStatus(boolean enabled, short index, byte mode, byte flags, short max) {
	}

	/**
	 * The logic of one frame of the running game: every object takes its turn (its script runs).
	 */
	public void update() {
		// The copy keeps iteration stable when turns add or remove objects. Objects added during
		// the loop wait for the next frame, and disposed ones stay listed but skip their turn.
		for (GameObject obj : new ArrayList<>(this.objects))
			if (!obj.isDisposed())
				obj.updateTurn();
	}

	/**
	 * Draws the map and the objects in draw order. The camera moves onto the active actor when the
	 * actor has moved (and pans on while the map shakes); else it stays where it was put.
	 */
	public void render(Renderer renderer) {
		int camX = 0, camY = 0;
		if (this.map != null) {
			// Shaking forces a camera move every frame, even when the actor stands still.
			if (this.actor != null && (this.actor.getX() != this.followX || this.actor.getY() != this.followY
					|| TileMap.isShaking())) {
				this.followX = this.actor.getX();
				this.followY = this.actor.getY();
				this.map.moveCamera(this.followX, this.followY);
			}
			// Objects get the camera minus the map offset, while the map gets the raw camera; for
			// example, camera 200 and offset 5 give objects 195.
			camX = TileMap.getCameraX() - TileMap.getOffsetX();
			camY = TileMap.getCameraY() - TileMap.getOffsetY();
			this.map.draw(renderer, TileMap.getCameraX(), TileMap.getCameraY());
			this.map.drawObjects(renderer, TileMap.getCameraX(), TileMap.getCameraY());
		}
		// The sort reorders the scene's own list, so getObjects reflects draw order after each
		// render; Collections.sort is stable, so full ties keep their previous order.
		Collections.sort(this.objects, DRAW_ORDER);
		for (GameObject obj : new ArrayList<>(this.objects))
			obj.update(renderer, camX, camY);
	}

	private static final Comparator<GameObject> DRAW_ORDER = new Comparator<GameObject>() {
		@Override
		public int compare(GameObject a, GameObject b) {
			int c = Integer.compare(a.getDrawOrder(), b.getDrawOrder());
			// Example: two objects of draw order 1 at y 80 and y 40 sort with the y 40 one first.
			return c != 0 ? c : Integer.compare(a.getY(), b.getY());
		}
	};

	public void dispose() {
		// Actors are left undisposed because the pool reuses them in other scenes.
		for (GameObject obj : this.objects)
			if (!(obj instanceof Actor))
				obj.dispose();
		this.objects.clear();
		if (this.map != null) {
			this.map.dispose();
			this.map = null;
		}
		if (activeObject == this.actor)
			activeObject = null;
		this.actor = null;
	}
}
