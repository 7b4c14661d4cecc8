/*
 * A scene object keeps all its script-visible state in indexed arrays (stats, values, registers
 * and others) plus private flag bits, and its scene drives it. Each frame, updateTurn runs the
 * logic script loaded by start, moves toward a target or link, counts down running skill instances
 * and advances the sprite action. Skills are cast through castWithTargets, castAt or castAll:
 * these filter targets with canAct, apply effects with tryApply and report to UnitListener
 * callbacks. update draws the current animation frame relative to the camera. writeState and
 * readState serialize the arrays in one fixed order, and dispose ends the object's part in the
 * scene.
 */
package app.pool;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.geom.Rect2;
import app.map.GameMap;
import app.map.GameVariables;
import app.render.Renderer;
import app.ui.MouseEvent;
import command.Context;
import data.item.SkillRecord;
import defs.ItemDef;
import engine.tilemap.TileMap;
import game.sprite.Animation;
import game.sprite.SpriteBank;
import game.sprite.Sprite;
import game.sprite.SpriteData;
import script.ConditionOwner;
import script.ScriptManager;
import script.ScriptRunner;
import text.TextSystem;
import trigger.Trigger;
import world.WorldObject;

/**
 * An object of a scene: the hero, units, items, effects. It holds its values in arrays that
 * scripts read and write by index, runs its logic script once per frame and draws itself.
 *
 * stats (short): 1 level, 7 x, 8 y, 10 id, 11 sprite slot, 13 recipe, 14 facing, 15 speed,
 * 16 direction (0 up, 1 down, 2 left, 3 right), 17 vertical speed, 20 height (z), 22 sort value,
 * 24 spawn index, 27 layer; values (int): 0 current and 1 maximum of the main value.
 */
public class GameObject extends WorldObject implements Context, ConditionOwner {
	/**
	 * Indices into stats; slots outside this set are reached by number, such as stats[24] for the
	 * spawn index.
	 */
	public static final int LEVEL = 1, X = 7, Y = 8, ID = 10, SPRITE = 11, FACING = 14, SPEED = 15, DIRECTION = 16,
			VSPEED = 17, Z = 20, LAYER = 27;
	/**
	 * Sizes of the fixed arrays created for each object; stats can grow beyond STAT_COUNT when
	 * restoreState takes a longer saved array.
	 */
	public static final int STAT_COUNT = 32, VALUE_COUNT = 39, REGISTER_COUNT = 16;
	/** Group types an object can stand for: bound objects, linked objects, the scene's objects. */
	public static final byte GROUP_BOUND = 0, GROUP_LINKED = 1, GROUP_SCENE = 2, GROUP_COUNT = 3;
	/** Flag bits: 2 on ground, 8 placed, 16 active, 32 dead, 64 item visuals, 128 moved. */
	public static final int FLAG_GROUND = 2, FLAG_PLACED = 8, FLAG_ACTIVE = 16, FLAG_DEAD = 32, FLAG_MOVED = 128;
	/**
	 * Every object shares this array through getColors, so writing into it changes the colours
	 * that all objects report.
	 */
	public static final byte[] DEFAULT_COLORS = { 0, 0, 0, 0 };

	/**
	 * Called for a skill's phases: source casts phase on target.
	 */
	public interface UnitListener {
		void onEvent(GameObject source, SkillInstance phase, GameObject target);
	}

	/**
	 * Supplies sprite banks, actor creation and the script manager; scene, not map, supplies the
	 * tile map and the object list.
	 */
	protected GameMap map;
	/**
	 * Null until setVariables runs and again after dispose; while it is null, getMap and the scene
	 * group return null and castAll and drawTable do nothing.
	 */
	private GameVariables scene;
	public short[] stats = new short[STAT_COUNT];
	public int[] values = new int[VALUE_COUNT];
	/**
	 * Null unless restoreState or readState sets it; a null array is serialized with length -1.
	 */
	public int[] extraValues;
	/** The effect table: what running skill instances add to each value slot. */
	public int[] effectValues = new int[VALUE_COUNT];
	public int[] registers = new int[REGISTER_COUNT];
	public byte[] byteVariables = new byte[REGISTER_COUNT];
	public int[] arrayValues = new int[REGISTER_COUNT];
	public int[] entryValues = new int[REGISTER_COUNT];
	public int[] indexedValues = new int[REGISTER_COUNT];
	public short[] tagValues;
	public short level;
	public int targetId = -1;
	public int sourceId = -1;
	/** The group type this object stands for in scripts; -1 for itself. */
	public byte mode = -1;
	public int spentFlag;

	/**
	 * Bit set tested with checkFlag; the FLAG_ constants name its bits, and reset keeps only
	 * FLAG_PLACED and FLAG_ACTIVE.
	 */
	private int flags;
	private int highFlags;
	private boolean disposed;
	private boolean visible = true;
	protected byte state;
	/**
	 * Starts at -1, which isToggled reads as off; any other value set through setAccumulator
	 * counts as on.
	 */
	private int accumulator = -1;
	/**
	 * Distance collected by addAmount and spent all at once by setFlag(true).
	 */
	private int pendingMove;
	/**
	 * Slot 0 holds the first skill check since the turn began and slot 1 the latest; checkCount
	 * tells the two apart, and updateTurn clears it.
	 */
	private boolean[] checkResults = new boolean[2];
	private int checkCount;
	private short castFlags;
	private byte castMode;
	/**
	 * update hands this to the renderer and sets the renderer back to -1 after drawing.
	 */
	private int shader = -1;
	/**
	 * Playback state. layerAnim selects the action. layerFrame counts frames without wrapping, and
	 * readers take it modulo the frame count. layerTick counts turns on the current frame.
	 * layerTimer counts down the turns of play, with -1 meaning stopped.
	 */
	private short layerAnim;
	private int layerFrame;
	private int layerTick;
	private short layerTimer = -1;
	private boolean layerLoop;
	/**
	 * Offset that getDrawOrder adds to stats[27]: positive from bringToFront, negative from
	 * sendToBack.
	 */
	private int drawOrder;
	/**
	 * Set by attackTarget and followTarget; updateTurn moves toward it only while following is
	 * true.
	 */
	private GameObject target;
	private GameObject marked;
	private boolean following;
	/**
	 * While set, updateTurn steps toward linkX, linkY each turn, unless a followed target takes
	 * precedence.
	 */
	private boolean linked;
	private int linkX, linkY;
	/**
	 * Objects added by bindObject; getSpec searches them, and they form the GROUP_BOUND group for
	 * castAt.
	 */
	private final List<GameObject> bound = new ArrayList<>();
	/**
	 * Both linkTo and linkFrom add here without duplicates, so sources and targets share this one
	 * list, the GROUP_LINKED group.
	 */
	private final List<GameObject> links = new ArrayList<>();
	/**
	 * Skill instances on this object; those whose isAvailable is false count as running, and
	 * dropEnded takes back and removes the rest.
	 */
	private final List<SkillCast> casts = new ArrayList<>();
	/**
	 * Loaded once by start; while it is null, no logic runs in updateTurn.
	 */
	private ScriptRunner script;

	public GameObject(GameMap map) {
		this.map = map;
		// ID, sprite slot and spawn index start at -1, which start and getAnimation treat as none.
		this.stats[ID] = -1;
		this.stats[SPRITE] = -1;
		this.stats[24] = -1;
	}

	// ---- world ----

	public TileMap getMap() {
		return this.scene == null ? null : this.scene.getMap();
	}

	public GameVariables getVariables() {
		return this.scene;
	}

	/**
	 * Set by the scene that holds this object.
	 */
	public void setVariables(GameVariables scene) {
		this.scene = scene;
	}

	public short getId() {
		return this.stats[ID];
	}

	/**
	 * The object that this one refers to: its marked target, else itself.
	 */
	public GameObject getObjectRef() {
		return this.marked != null ? this.marked : this;
	}

	/**
	 * The objects of a group type as seen from this object; null for an unknown type.
	 */
	public List<GameObject> getGroup(byte type) {
		// GROUP_BOUND and GROUP_LINKED return this object's own lists and GROUP_SCENE returns the
		// scene's list, not copies; callers that hit objects while looping copy them first.
		switch (type) {
		case GROUP_BOUND:
			return this.bound;
		case GROUP_LINKED:
			return this.links;
		case GROUP_SCENE:
			return this.scene == null ? null : this.scene.getObjects();
		default:
			return null;
		}
	}

	/**
	 * The object with the given id among those bound to this one, or null.
	 */
	public GameObject getSpec(short id) {
		// An unset id is -1, so without this check it would match every bound object that has no
		// id.
		if (id == -1)
			return null;
		for (GameObject obj : this.bound)
			if (obj.stats[ID] == id)
				return obj;
		return null;
	}

	/**
	 * The object that a script reference stands for, as seen from this object.
	 */
	public GameObject resolve(GameObject ref) {
		return ref;
	}

	public boolean bindObject(GameObject obj, int max, short offset) {
		// Rejects null, an object already bound, and any new one once the list holds max entries;
		// max 0 or less means no limit. Example: max 2 with two bound gives false.
		if (obj == null || this.bound.contains(obj) || (max > 0 && this.bound.size() >= max))
			return false;
		this.bound.add(obj);
		return true;
	}

	public int getBoundCount() {
		return this.bound.size();
	}

	public void clearBindingObjects() {
		this.bound.clear();
	}

	/** Records the object this one was linked to by a skill (its source). */
	public void linkTo(GameObject obj) {
		if (!this.links.contains(obj))
			this.links.add(obj);
	}

	/** Records the object this one linked (its target). */
	public void linkFrom(GameObject obj) {
		if (!this.links.contains(obj))
			this.links.add(obj);
	}

	public void markTarget(GameObject obj) {
		this.marked = obj;
	}

	/**
	 * Links this object to a point: while linked, each frame moves it there.
	 */
	public void setLink(boolean on, boolean keep, int x, int y) {
		this.linked = on;
		this.linkX = x;
		this.linkY = y;
		// Without keep, the object jumps to the point at once; with keep, updateTurn walks it
		// there one step per turn.
		if (!keep && on)
			setPosition((short) x, (short) y, this.stats[Z]);
	}

	public void attackTarget(GameObject obj) {
		// Records the target without following, so updateTurn leaves the position alone.
		this.target = obj;
		this.following = false;
	}

	public void followTarget(GameObject obj) {
		attackTarget(obj);
		// Following is switched on only for a non-null target; followTarget(null) clears both the
		// target and following.
		this.following = obj != null;
	}

	public void stopTarget() {
		this.target = null;
		this.following = false;
	}

	// ---- position ----

	@Override
	public int getX() {
		return this.stats[X];
	}

	@Override
	public int getY() {
		return this.stats[Y];
	}

	public void setX(int x) {
		// The cast to short wraps coordinates outside -32768 to 32767. Every position write sets
		// FLAG_MOVED, which Actor.finish clears.
		this.stats[X] = (short) x;
		setFlag(FLAG_MOVED);
	}

	public void setY(int y) {
		this.stats[Y] = (short) y;
		setFlag(FLAG_MOVED);
	}

	public void setPosition(short x, short y, short z) {
		this.stats[X] = x;
		this.stats[Y] = y;
		this.stats[Z] = z;
		setFlag(FLAG_MOVED);
	}

	/** x, y and z. */
	public short[] getPosition() {
		// A fresh array each call, so changing it does not move the object; pass it to setPosition
		// to write it back.
		return new short[] { this.stats[X], this.stats[Y], this.stats[Z] };
	}

	public void setPosition(short[] position) {
		setPosition(position[0], position[1], position[2]);
	}

	/** Moves vertically by dy. */
	public void moveBy(short dy) {
		// Positive dy increases y, the same way direction 1 (down) adds to y in setFlag(true).
		setY(this.stats[Y] + dy);
	}

	/** Adds to the distance that setFlag(true) moves in the current direction. */
	public void addAmount(short amount) {
		this.pendingMove += amount;
	}

	/**
	 * With true, moves the pending distance in the direction stats[16] and clears it.
	 */
	public void setFlag(boolean move) {
		if (!move)
			return;
		// Example: direction 2 with 5 pending and x 40 moves to x 35. A direction outside 0 to 3
		// moves nothing, but the pending distance is still dropped.
		switch (this.stats[DIRECTION]) {
		case 0:
			setY(this.stats[Y] - this.pendingMove);
			break;
		case 1:
			setY(this.stats[Y] + this.pendingMove);
			break;
		case 2:
			setX(this.stats[X] - this.pendingMove);
			break;
		case 3:
			setX(this.stats[X] + this.pendingMove);
			break;
		}
		this.pendingMove = 0;
	}

	public int getVSpeed() {
		return this.stats[VSPEED];
	}

	public void setVSpeed(int speed) {
		this.stats[VSPEED] = (short) speed;
	}

	public void setGrounded(boolean grounded) {
		if (grounded) {
			// Landing also zeroes the vertical speed; leaving the ground keeps it.
			setFlag(FLAG_GROUND);
			this.stats[VSPEED] = 0;
		} else {
			clearFlag(FLAG_GROUND);
		}
	}

	public byte getState() {
		return this.state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	// ---- bounds ----

	/**
	 * The object's current sprite action: the action layerAnim of the map's sprite slot
	 * stats[11]; null when there is none.
	 */
	private Animation getAnimation() {
		// Each step of the lookup can end in null: no map, an unset slot, no bank, a slot beyond
		// the bank, no data, an action out of range, or an action without frames.
		if (this.map == null || this.stats[SPRITE] < 0)
			return null;
		SpriteBank bank = this.map.getAnimations();
		if (bank == null || bank.getSprites() == null || this.stats[SPRITE] >= bank.getSprites().length)
			return null;
		SpriteData data = bank.getSprites()[this.stats[SPRITE]];
		if (data == null || this.layerAnim < 0 || this.layerAnim >= data.getAnimationCount())
			return null;
		Animation anim = data.getAnimation(this.layerAnim);
		return anim == null || anim.getFrames() == null || anim.getFrames().length == 0 ? null : anim;
	}

	/**
	 * The current frame of the object's sprite action (current), or its first frame; null when
	 * there is none.
	 */
	public Sprite getSprite(boolean current) {
		Animation anim = getAnimation();
		if (anim == null)
			return null;
		Sprite[] frames = anim.getFrames();
		// layerFrame keeps counting up, so the modulo picks the frame: 7 with 5 frames shows frame
		// 2.
		return frames[current ? this.layerFrame % frames.length : 0];
	}

	public Rect2 getSpriteBounds(Sprite sprite) {
		return sprite.borrowFullBoundsAt(this.stats[X], this.stats[Y], this.stats[FACING]);
	}

	/** The sprite's bounds at the object, or an empty rectangle at its position. */
	public Rect2 getBounds() {
		Sprite sprite = getSprite(true);
		// Without a sprite, the bounds are a zero-size rectangle at the position, so callers never
		// receive null.
		return sprite != null ? getSpriteBounds(sprite) : new Rect2(getX(), getY(), 0, 0);
	}

	public Rect2 getHitBox() {
		Sprite sprite = getSprite(true);
		// Falls back to getBounds, so this never returns null either; getRectOne to getRectSeven
		// instead return null when there is no sprite.
		return sprite != null ? sprite.borrowBoxAt(getX(), getY(), this.stats[FACING]) : getBounds();
	}

	public Rect2 getRectOne() {
		Sprite s = getSprite(true);
		return s == null ? null : s.borrowFullBoundsAt(this.stats[X], this.stats[Y], this.stats[FACING]);
	}

	public Rect2 getRectTwo() {
		Sprite s = getSprite(true);
		return s == null ? null : s.borrowClipBoundsAt(this.stats[X], this.stats[Y], this.stats[FACING]);
	}

	public Rect2 getRectThree() {
		Sprite s = getSprite(true);
		return s == null ? null : s.borrowLastBoundsAt(this.stats[X], this.stats[Y], this.stats[FACING]);
	}

	public Rect2 getRectFour() {
		Sprite s = getSprite(true);
		return s == null ? null : s.borrowCropBoundsAt(this.stats[X], this.stats[Y], this.stats[FACING]);
	}

	public Rect2 getRectFive() {
		Sprite s = getSprite(true);
		return s == null ? null : s.borrowBoxAt(this.stats[X], this.stats[Y], this.stats[FACING]);
	}

	public Rect2 getRectSix() {
		Sprite s = getSprite(true);
		if (s == null)
			return null;
		Rect2 r = s.borrowFrameBounds();
		// The frame bounds are moved by the position only; facing is not applied here, unlike the
		// other rectangles.
		r.translate(this.stats[X], this.stats[Y]);
		return r;
	}

	public Rect2 getRectSeven() {
		Sprite s = getSprite(true);
		return s == null ? null : s.createEffect(this.stats[X], this.stats[Y], this.stats[FACING]);
	}

	/** True when the object's position lies in the rectangle. */
	public boolean isRectInside(int x, int y, int width, int height) {
		return events.ConditionUtil.isPointInRect(getX(), getY(), x, y, width, height);
	}

	/** True when the object's position lies on its map. */
	public boolean isPositionValid() {
		TileMap tileMap = getMap();
		// The map area starts at 0, 0; without a map, the position counts as invalid.
		return tileMap != null && isRectInside(0, 0, tileMap.getWidth(), tileMap.getHeight());
	}

	/** True when the pointer, in map coordinates, is on the object's bounds. */
	public boolean hitTest(MouseEvent event) {
		// Pointer coordinates become map coordinates by adding the camera position and subtracting
		// the view offset.
		return getBounds().contains(event.getX() + TileMap.getCameraX() - TileMap.getOffsetX(),
				event.getY() + TileMap.getCameraY() - TileMap.getOffsetY());
	}

	/** True when the pointer is in the client area and on the object. */
	public boolean checkInClient(MouseEvent event) {
		// The client check runs first, so hitTest is skipped outside the client area.
		return event.isInClient() && hitTest(event);
	}

	// ---- flags and state ----

	public boolean checkFlag(int mask) {
		// True when any bit of mask is set, not all of them: checkFlag(FLAG_DEAD | FLAG_MOVED)
		// holds if either bit is set.
		return (this.flags & mask) != 0;
	}

	public boolean checkHighFlag(int mask) {
		return (this.highFlags & mask) != 0;
	}

	public void setFlag(int mask) {
		this.flags |= mask;
	}

	public void clearFlag(int mask) {
		this.flags &= ~mask;
	}

	/** Objects are drawn anew every frame, so there is nothing to mark. */
	public void setDirty(boolean dirty) {
	}

	public boolean isDead() {
		return checkFlag(FLAG_DEAD);
	}

	public boolean isDisposed() {
		return this.disposed;
	}

	/** Nothing in the game reads an object's phase back. */
	public void setPhase(byte phase) {
	}

	private static final int[] DIRECTION_BITS = { 0x10, 0x40, 0x20, 0x80 };

	/**
	 * Bit 0 moving by itself (following a target or a link), bit 1 on ground, bit 2 dead; bits 4
	 * to 7 the direction: 0x10 up, 0x40 down, 0x20 left, 0x80 right.
	 */
	public int getStateBits() {
		// Example: on ground, not moving by itself, direction 2 gives 2 | 0x20 = 0x22. A direction
		// outside 0 to 3 leaves the high bits clear.
		int bits = (this.following || this.linked ? 1 : 0) | (checkFlag(FLAG_GROUND) ? 2 : 0) | (isDead() ? 4 : 0);
		int direction = this.stats[DIRECTION];
		return direction >= 0 && direction < 4 ? bits | DIRECTION_BITS[direction] : bits;
	}

	/** False once the accumulator was reset to -1 (its start value). */
	public boolean isToggled() {
		return this.accumulator != -1;
	}

	/** The number of skill instances running on this object. */
	public short getCounter() {
		short n = 0;
		for (SkillCast cast : this.casts)
			if (!cast.isAvailable())
				n++;
		return n;
	}

	/** The cast mode set by setCastMode. */
	public byte getModifier() {
		return this.castMode;
	}

	public int getProperty() {
		return this.accumulator;
	}

	public int getIndexedValue(byte index) {
		// index must lie in 0 to REGISTER_COUNT - 1; it is not checked here.
		return this.indexedValues[index];
	}

	/**
	 * Whether the first (first) or the latest skill that reached this object since its last turn
	 * was accepted.
	 */
	public boolean getCheckResult(boolean first) {
		return this.checkResults[first ? 0 : 1];
	}

	public boolean getFirstCheckResult() {
		return getCheckResult(true);
	}

	private void setCheckResult(boolean result) {
		// checkCount counts every check this turn, and only the first one writes slot 0. Example:
		// a rejection then an acceptance gives first false, latest true.
		if (this.checkCount++ == 0)
			this.checkResults[0] = result;
		this.checkResults[1] = result;
	}

	/** The cast flags of the current skill, taken once: the next call gives 0. */
	public short nextFlags() {
		short f = this.castFlags;
		this.castFlags = 0;
		return f;
	}

	public void setAccumulator(int value) {
		this.accumulator = value;
	}

	/**
	 * Keeps the current main value within its maximum and marks the object dead at 0.
	 */
	public void recalculate() {
		if (this.values == null)
			return;
		// Both rules apply only when a maximum is set (values[1] above 0). Example: with max 50,
		// 60 becomes 50, and 0 marks the object dead.
		if (this.values[1] > 0 && this.values[0] > this.values[1])
			this.values[0] = this.values[1];
		if (this.values[1] > 0 && this.values[0] <= 0)
			setFlag(FLAG_DEAD);
	}

	// ---- values ----

	public int getStat(int index) {
		return this.values[index];
	}

	/** The value of a value type at index (see util.Ops: 0 stats, 1 values, 2 registers ...). */
	public int getStat(int type, byte index) {
		return util.Ops.readInt(this, (byte) type, index);
	}

	public short getValue() {
		return (short) this.values[0];
	}

	/** getStat as a short. */
	public short getValue(int type, byte index) {
		return (short) getStat(type, index);
	}

	public int getAttribute(byte index) {
		return this.values[index];
	}

	public void setAttribute(int index, int value) {
		setAttribute(index, value, false, 0);
	}

	/**
	 * Writes a value; with notify set the change is reported through notifyEvent.
	 */
	public void setAttribute(int index, int value, boolean notify, int layer) {
		// No clamping here, only the dead mark when the main value reaches 0 or less while a
		// maximum exists. This method never clears the mark; reset does.
		this.values[index] = value;
		if (index == 0 && value <= 0 && this.values[1] > 0)
			setFlag(FLAG_DEAD);
		if (notify)
			notifyEvent(util.Ops.TYPE_VALUES, index);
	}

	/** Writes a value of a value type at index (see util.Ops). */
	public void setValueAt(short type, short index, int value) {
		util.Ops.setIntValue(this, (byte) type, index, value, (byte) 0);
	}

	public void setBaseInfo(int index, short value) {
		this.stats[index] = value;
	}

	public void setProperty(int index, int value) {
		this.values[index] = value;
	}

	/**
	 * Takes stats, extra values and effect values from a saved state.
	 */
	public void restoreState(short[] savedStats, int[] savedExtra, int[] savedEffects) throws Exception {
		// The same array is kept as it is. Any other array is copied into one at least STAT_COUNT
		// long, so 20 saved entries leave entries 20 to 31 at 0.
		if (savedStats != this.stats) {
			this.stats = new short[Math.max(STAT_COUNT, savedStats.length)];
			System.arraycopy(savedStats, 0, this.stats, 0, savedStats.length);
		}
		// Missing extra values become null, while missing effect values keep the current table.
		this.extraValues = savedExtra == null ? null : savedExtra.clone();
		this.effectValues = savedEffects == null ? this.effectValues : savedEffects.clone();
	}

	public void applyEffect(int type, int amount, int itemId) {
		// Only the sign of amount chooses the path; 0 changes nothing.
		if (amount < 0)
			applyNegative(amount, (short) -1, this.stats[X], this.stats[Y], null, null);
		else if (amount > 0)
			applyPositive(amount, (short) -1, null, null);
	}

	/** Lowers the main value by -amount; the effect id and parts are shown by the unit's drawing. */
	public void applyNegative(int amount, short effectId, short x, short y, short[] ids, short[] extras) {
		// Floors at 0 and notifies. Example: 10 with amount -15 gives 0, which marks the object
		// dead when it has a maximum.
		setAttribute(0, Math.max(0, this.values[0] + amount), true, 0);
	}

	/** Raises the main value by amount, up to its maximum when it has one. */
	public void applyPositive(int amount, short effectId, short[] ids, short[] extras) {
		int v = this.values[0] + amount;
		// With no maximum (values[1] 0 or less), the value grows without limit.
		if (this.values[1] > 0 && v > this.values[1])
			v = this.values[1];
		setAttribute(0, v, true, 0);
	}

	/** Adds amount to value channel (0 main, 2 second) when grant is set. */
	public void addResource(int channel, int amount, boolean grant, short layer) {
		if (!grant)
			return;
		// The maximum sits in the slot after the channel. Example: channel 2 at 8 of 10 with
		// amount 5 gives 10.
		int v = this.values[channel] + amount;
		int max = this.values[channel + 1];
		setAttribute(channel, max > 0 && v > max ? max : v, true, layer);
	}

	/** Applies value to the stat given by index, adding it (add) or setting it. */
	public void applyParam(short index, GameObject source, int value, boolean add, short delta) {
		// With add, the change is value times delta, and the result is cut to a short. Example:
		// 100 plus 3 times 2 gives 106.
		setBaseInfo(index, (short) (add ? this.stats[index] + value * delta : value));
	}

	public void notifyEvent(byte type, int value) {
	}

	// ---- skills ----

	/** Takes the skill's default cast flags (for nextFlags) unless keepFlags is set. */
	public void setCurrentSkill(SkillRecord skill, short power, boolean keepFlags) {
		// With a null skill or keepFlags, the pending flags stay, so a value not yet taken from an
		// earlier skill survives.
		this.castFlags = skill == null || keepFlags ? this.castFlags : skill.getDefaultFlags();
	}

	/** Lowers an incoming amount by the resist value values[9] per mille. */
	public int applyResist(int amount) {
		// Example: resist 250 turns 40 into 40 - 40 * 250 / 1000 = 30, with integer division.
		return amount - amount * this.values[9] / 1000;
	}

	public void setCastMode(byte mode) {
		this.castMode = mode;
	}

	private void hit(GameObject target, UnitListener onHit, UnitListener onEnd) {
		// onHit runs before onEnd, once for each accepted target.
		if (onHit != null)
			onHit.onEvent(this, null, target);
		if (onEnd != null)
			onEnd.onEvent(this, null, target);
	}

	private boolean accepts(GameObject target, boolean allowDead, boolean allowAlly, boolean allowEnemy, boolean includeSelf) {
		// The cast mode is passed as the skill type, and the other checks are turned off, so only
		// the disposed, dead, self, ally and enemy rules of canAct decide.
		return target.canAct(this, null, 0, 0, this.castMode, null, false, false, false, false, allowDead, allowAlly,
				allowEnemy, includeSelf, 0);
	}

	/** Casts on one target. */
	public void castWithTargets(SkillData skill, GameObject target, byte type, int power, int base, short level,
			int x, int y, short dir, boolean adaptRange, boolean forceBack, boolean toEnemy, boolean concurrent,
			boolean overwrite, boolean cumulative, boolean cloneable, boolean offensive, boolean skipUnique, boolean tool,
			boolean persistent, boolean concurrentGroup, UnitListener onMove, UnitListener onHit, UnitListener onEnd) {
		// The target is checked twice, by accepts and again inside tryApply, and hit runs only
		// when both accept. toEnemy admits other classes and refuses the caster's own class; the
		// caster itself is accepted here.
		if (target != null && accepts(target, false, !toEnemy, toEnemy, true) && target.tryApply(this, null, skill, power,
				base, type, adaptRange, forceBack, toEnemy, concurrent, overwrite, cumulative, cloneable, offensive,
				skipUnique, tool, !toEnemy, toEnemy, persistent, concurrentGroup, onMove, onHit))
			hit(target, onHit, onEnd);
	}

	/** Casts on the objects bound to this one (the group of hitType). */
	public void castAt(byte hitType, byte type, int power, int base, short level, UnitListener onMove,
			UnitListener onHit, UnitListener onEnd, boolean adaptRange, boolean forceBack, boolean toEnemy, boolean concurrent,
			boolean overwrite, boolean cumulative, boolean cloneable, boolean offensive, boolean skipUnique, boolean tool,
			boolean persistent, boolean concurrentGroup, int seed) {
		List<GameObject> targets = getGroup(hitType);
		if (targets == null)
			return;
		// A copy is looped over, so changes to the group during the hits don't change which
		// objects this loop visits; includeSelf false keeps the caster out.
		for (GameObject t : new ArrayList<>(targets))
			if (accepts(t, false, !toEnemy, toEnemy, false) && t.tryApply(this, null, null, power, base, type, adaptRange,
					forceBack, toEnemy, concurrent, overwrite, cumulative, cloneable, offensive, skipUnique, tool, !toEnemy,
					toEnemy, persistent, concurrentGroup, onMove, onHit))
				hit(t, onHit, onEnd);
	}

	/** Casts on every object of the scene whose hit box meets the skill's area at x, y. */
	public void castAll(SkillData skill, byte hitType, byte type, int power, int base, short level, short x, short y,
			short dir, boolean adaptRange, boolean forceBack, boolean toEnemy, boolean concurrent, boolean overwrite,
			boolean cumulative, boolean cloneable, boolean offensive, boolean skipUnique, boolean persistent, boolean tool,
			boolean b11, boolean b12, boolean concurrentGroup, UnitListener onMove, UnitListener onHit, UnitListener onEnd,
			Object extra, int seed) {
		// The area comes from the skill data at the given point and direction; without an area or
		// a scene, nothing is cast.
		Rect2 area = skill.createEffect(x, y, dir);
		if (area == null || this.scene == null)
			return;
		// Every scene object is tested against the area, whether bound or not; accepts excludes
		// the caster.
		for (GameObject t : new ArrayList<>(this.scene.getObjects())) {
			Rect2 box = t.getHitBox();
			if (box != null && box.intersects(area) && accepts(t, false, !toEnemy, toEnemy, false) && t.tryApply(this, null,
					skill, power, base, type, adaptRange, forceBack, toEnemy, concurrent, overwrite, cumulative, cloneable,
					offensive, skipUnique, tool, !toEnemy, toEnemy, persistent, concurrentGroup, onMove, onHit))
				hit(t, onHit, onEnd);
		}
	}

	/**
	 * Applies a skill instance from source: types 0 and 1 lower the main value by power, 2 raises
	 * it; true when this object accepts it.
	 */
	public boolean tryApply(GameObject source, SkillInstance phase, SkillData skill, int power, int basePower, byte type,
			boolean direct, boolean noDispel, boolean buff, boolean concurrent, boolean overwrite, boolean cumulative,
			boolean cloneable, boolean offensive, boolean skipUnique, boolean tool, boolean allowAlly,
			boolean allowEnemy, boolean persistent, boolean concurrentGroup, UnitListener before, UnitListener listener) {
		// The result is recorded for getCheckResult before anything else, rejections included.
		boolean accepted = canAct(source, phase, power, basePower, type, skill, false, false, false, false, false,
				allowAlly, allowEnemy, true, 0);
		setCheckResult(accepted);
		if (!accepted)
			return false;
		if (before != null)
			before.onEvent(source, phase, this);
		// Example: power 40 with resist 250 lowers the main value by 30, while type 2 heals
		// without resist. Other types apply nothing but still return true.
		switch (type) {
		case 0:
		case 1:
			applyNegative(-applyResist(power), (short) -1, this.stats[X], this.stats[Y], null, null);
			break;
		case 2:
			applyPositive(power, (short) -1, null, null);
			break;
		}
		return true;
	}

	/**
	 * Whether this object may receive a skill from source.
	 */
	protected boolean canAct(GameObject source, SkillInstance data, int rangeMode, int damageMode, byte skillType,
			SkillData skilldata, boolean onlyIfNotCasting, boolean triggeredOnly, boolean freeMove,
			boolean ignoreCooldown, boolean allowDead, boolean allowAlly, boolean allowEnemy, boolean includeSelf,
			int ignoreRange) {
		// The order matters. Disposed, dead and self refusals come first; then a null source or
		// this object itself is accepted; only then does the class comparison choose between
		// allowAlly and allowEnemy.
		if (this.disposed || (!allowDead && isDead()) || (!includeSelf && source == this))
			return false;
		if (source == null || source == this)
			return true;
		return isSameKind(source) ? allowAlly : allowEnemy;
	}

	private void keep(SkillCast cast) {
		// The instance applies its change before it is listed; dropEnded then removes it again at
		// once if it has already ended.
		cast.apply(this);
		if (!this.casts.contains(cast))
			this.casts.add(cast);
		dropEnded();
	}

	/** Takes the change of each ended skill instance back and drops it from the list. */
	private void dropEnded() {
		// An iterator is used so ended instances can be removed while looping; takeBack runs
		// before each removal.
		for (Iterator<SkillCast> it = this.casts.iterator(); it.hasNext();) {
			SkillCast cast = it.next();
			if (cast.isAvailable()) {
				cast.takeBack(this);
				it.remove();
			}
		}
	}

	/** Starts a skill instance from owner on this object. */
	public void applyModifier(short skill, GameObject owner, int cooldown, short level, byte type, int power, short flags) {
		// SkillCast.obtain supplies the instance, init sets its time, owner, type, power and
		// flags, and keep applies it.
		SkillCast cast = SkillCast.obtain(skill, level);
		cast.init(cooldown, owner, type, power, flags);
		keep(cast);
	}

	/** Renews a running instance of the skill (adding to its time when add is set), or starts one. */
	public void applyShift(short skill, GameObject owner, int cooldown, boolean add, short level) {
		for (SkillCast cast : this.casts)
			if (!cast.isAvailable() && cast.getData() == SkillCast.getSkillData(skill)) {
				cast.cooldown = add ? cast.cooldown + cooldown : cooldown;
				return;
			}
		applyModifier(skill, owner, cooldown, level, (byte) 2, 100, Short.MIN_VALUE);
	}

	/** Starts a buff of this object on itself. */
	public void addBuff(int skill, int level, int cooldown) {
		applyModifier((short) skill, this, cooldown, (short) level, (byte) 2, 100, Short.MIN_VALUE);
	}

	/** Ends up to count running instances of the skill (all with count 0 or less). */
	public void removeBuff(int skill, int level, int count) {
		for (SkillCast cast : this.casts)
			if (!cast.isAvailable() && cast.getData() == SkillCast.getSkillData(skill) && (count <= 0 || count-- > 0))
				cast.reset();
		dropEnded();
	}

	/** Nothing in the game reads an object's trigger entries back. */
	public void addTrigger(ItemDef def) {
	}

	// ---- display ----

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setLayerMode(byte direction) {
		this.stats[DIRECTION] = direction;
	}

	public int getLayerValue() {
		return this.stats[DIRECTION];
	}

	public int getLayerIndex() {
		return this.stats[FACING];
	}

	/** Selects the sprite action to play next, from its first frame. */
	public void prepareLayer(short anim) {
		this.layerAnim = anim;
		// Playback restarts from the first frame, but layerTimer is untouched, so an action that
		// is playing keeps playing.
		this.layerFrame = 0;
		this.layerTick = 0;
	}

	/** Selects the action and stops playing. */
	public void resetLayer(short anim) {
		prepareLayer(anim);
		// At -1, updateTurn skips advancing, which freezes the frame shown.
		this.layerTimer = -1;
	}

	/** Nothing in the game reads an object's layer states back. */
	public void setLayerState(byte layer, boolean on) {
	}

	/** Plays the action for duration frames (looping when loop is set). */
	public void startTimer(boolean loop, short duration) {
		this.layerLoop = loop;
		this.layerTimer = duration;
	}

	/** Plays the action from a random frame. */
	public void startRandom(boolean loop) {
		this.layerLoop = loop;
		// The timer starts at its maximum; with loop set, updateTurn refills it when it reaches 0.
		this.layerTimer = Short.MAX_VALUE;
		Animation anim = getAnimation();
		// Without an action, the frame count passed is 1.
		this.layerFrame = events.ConditionUtil.randomInt(anim == null ? 1 : anim.getFrames().length);
		this.layerTick = 0;
	}

	public void bringToFront(short amount) {
		this.drawOrder = amount;
	}

	public void sendToBack(short amount) {
		this.drawOrder = -amount;
	}

	public void resetOrder() {
		this.drawOrder = 0;
	}

	public int getDrawOrder() {
		// Example: layer 5 with bringToFront(3) gives 8 and with sendToBack(3) gives 2; the two
		// calls replace each other rather than add up.
		return this.drawOrder + this.stats[LAYER];
	}

	public void setShader(int shader) {
		this.shader = shader;
	}

	public void applyShader(int shader, byte mode, boolean keep) {
		this.shader = shader;
	}

	/** Swaps the sprite slot from one to another when it holds from. */
	public void replaceMLG(short from, short to) {
		if (this.stats[SPRITE] == from)
			this.stats[SPRITE] = to;
	}

	/**
	 * Draws an id from the weighted table and creates that item unit at x, y in this scene.
	 */
	public void drawTable(Trigger table, int x, int y, boolean add, boolean b2, boolean b3) {
		// Needs a positive total weight and both a map and a scene.
		if (table == null || table.getTotalWeight() <= 0 || this.map == null || this.scene == null)
			return;
		int pick = events.ConditionUtil.randomInt(table.getTotalWeight());
		short[] ids = table.getIds(), weights = table.getWeights();
		for (int i = 0; i < ids.length; i++) {
			// Weights are subtracted in order until the pick goes below 0. Example: weights 3 and
			// 5 with pick 4: 4 - 3 = 1, then 1 - 5 = -4 selects the second id.
			pick -= weights[i];
			if (pick < 0) {
				// A negative id, or add false, ends the draw without creating anything.
				if (ids[i] < 0 || !add)
					return;
				GameObject obj = this.map.createActor((short) 2, ids[i]);
				// The created object is placed at height 0 before it is added to this scene.
				obj.setPosition((short) x, (short) y, (short) 0);
				this.scene.add(obj);
				return;
			}
		}
	}

	public void addTipsText(String text, int x, int duration, byte position, byte align, short width, short height,
			short style, short flags) {
		TextSystem.get().addText(text, position, align, style, 0, duration, 0, (short) 0, width, (short) x, height,
				(byte) 0, this, flags);
	}

	// ---- life ----

	public boolean isSameKind(GameObject obj) {
		// Kinds are compared by exact runtime class, so a subclass and its base class count as
		// different kinds.
		return obj != null && obj.getClass() == getClass();
	}

	public boolean canUse(GameObject obj, byte type) {
		return true;
	}

	public byte[][] getColors() {
		// The outer array is new on each call, but its first two entries are the shared
		// DEFAULT_COLORS array.
		return new byte[][] { DEFAULT_COLORS, DEFAULT_COLORS, new byte[0], new byte[0] };
	}

	/**
	 * Loads the object's logic script (by its id) and starts it, once.
	 */
	public void start() {
		// Runs once: after a script is loaded, later calls return early; if loading gives null,
		// the next call tries again.
		if (this.script != null || this.map == null || this.stats[ID] < 0)
			return;
		ScriptManager manager = this.map.getPlayerManager();
		if (manager != null) {
			this.script = manager.loadScript(this.stats[ID]);
			if (this.script != null)
				this.script.start(this);
		}
	}

	/**
	 * One logic turn: runs the script, follows the target or link, counts down skills.
	 */
	public void updateTurn() {
		// Clearing the count first makes the first skill check of this turn fill slot 0 of
		// checkResults.
		this.checkCount = 0;
		if (this.script != null)
			this.script.run(this);
		// A followed target wins over a link; attackTarget alone does not move the object.
		if (this.following && this.target != null)
			moveToward(this.target.getX(), this.target.getY());
		else if (this.linked)
			moveToward(this.linkX, this.linkY);
		// Time counts down to 0 and stops there; whether an instance has ended is left to its
		// isAvailable.
		for (SkillCast cast : this.casts)
			if (cast.cooldown > 0)
				cast.cooldown--;
		dropEnded();
		if (this.layerTimer > 0) {
			// frame i is held for its duration in turns
			Animation anim = getAnimation();
			// Without an action, the frame advances every turn. Example: a frame of duration 3
			// advances on its third turn.
			if (anim == null || ++this.layerTick >= anim.getFrameDuration(this.layerFrame % anim.getFrames().length)) {
				this.layerFrame++;
				this.layerTick = 0;
			}
			// Without loop, the timer stays at 0 and playback stops; with loop, it restarts at its
			// maximum.
			if (--this.layerTimer == 0 && this.layerLoop)
				this.layerTimer = Short.MAX_VALUE;
		}
	}

	private void moveToward(int x, int y) {
		// Each axis moves at most step, and at least 1 even with speed 0. Example: speed 3 with
		// the target 10 right and 2 down moves 3 and 2.
		int step = Math.max(1, this.stats[SPEED]);
		int dx = Math.max(-step, Math.min(step, x - getX()));
		int dy = Math.max(-step, Math.min(step, y - getY()));
		if (dx != 0)
			setX(getX() + dx);
		if (dy != 0)
			setY(getY() + dy);
	}

	/**
	 * Draws the object's sprite with its shader, with the camera at x, y.
	 */
	public void update(Renderer renderer, int x, int y) {
		if (!this.visible)
			return;
		Animation anim = getAnimation();
		if (anim != null) {
			// The object's shader applies to this draw only, and the renderer is set back to -1
			// afterwards.
			renderer.setShader(this.shader);
			// The position is relative to the camera at x, y, and facing 3 sets the flip argument.
			anim.paintFrame(renderer, this.layerFrame % anim.getFrames().length, getX() - x, getY() - y,
					this.stats[FACING] == 3, 1f, 1f);
			renderer.setShader(-1);
		}
	}

	/** Returns the object to its state after placing: skills, links and bindings cleared. */
	public void reset() {
		// Each running instance is reset, and dropEnded then takes back and removes those that
		// report ended.
		for (SkillCast cast : this.casts)
			cast.reset();
		dropEnded();
		this.bound.clear();
		this.links.clear();
		stopTarget();
		this.marked = null;
		this.linked = false;
		this.pendingMove = 0;
		// Of the flag bits, only placed and active survive; ground, dead and moved are cleared.
		// highFlags is left as it is.
		this.flags &= FLAG_PLACED | FLAG_ACTIVE;
		this.state = 0;
	}

	@Override
	public Object clone() {
		// The copy is always a plain GameObject, whatever class this object has, and it shares
		// this object's map.
		GameObject obj = new GameObject(this.map);
		obj.copyFrom(this);
		return obj;
	}

	/** Copies the values of obj into this object. */
	public void copyFrom(GameObject obj) {
		// Arrays are cloned so the two objects don't share them; extraValues, effectValues, skill
		// instances, bindings, links and the script are not copied.
		this.stats = obj.stats.clone();
		this.values = obj.values == null ? null : obj.values.clone();
		this.registers = obj.registers.clone();
		this.byteVariables = obj.byteVariables.clone();
		this.arrayValues = obj.arrayValues.clone();
		this.entryValues = obj.entryValues.clone();
		this.indexedValues = obj.indexedValues.clone();
		this.tagValues = obj.tagValues == null ? null : obj.tagValues.clone();
		this.flags = obj.flags;
		this.highFlags = obj.highFlags;
		this.mode = obj.mode;
		this.visible = obj.visible;
	}

	/**
	 * Writes the object's values for an archive; readState reads them back.
	 */
	public void writeState(DataOutputStream out) throws IOException {
		// Each array is written as an int length, -1 for null, followed by its elements; readState
		// must read the fields in exactly this order.
		writeShorts(out, this.stats);
		writeInts(out, this.values);
		writeInts(out, this.extraValues);
		writeInts(out, this.effectValues);
		writeInts(out, this.registers);
		writeInts(out, this.arrayValues);
		writeInts(out, this.entryValues);
		writeInts(out, this.indexedValues);
		writeShorts(out, this.tagValues);
		// byteVariables has no null marker, so it must not be null here.
		out.writeInt(this.byteVariables.length);
		out.write(this.byteVariables);
		out.writeInt(this.flags);
		out.writeInt(this.highFlags);
		out.writeByte(this.mode);
		out.writeBoolean(this.visible);
	}

	public void readState(DataInputStream in) throws Exception {
		short[] savedStats = readShorts(in);
		int[] savedValues = readInts(in);
		int[] savedExtra = readInts(in);
		int[] savedEffects = readInts(in);
		// restoreState may recompute values from the unit's data, so the saved ones come after.
		restoreState(savedStats, savedExtra, savedEffects);
		this.values = savedValues;
		this.registers = readInts(in);
		this.arrayValues = readInts(in);
		this.entryValues = readInts(in);
		this.indexedValues = readInts(in);
		this.tagValues = readShorts(in);
		this.byteVariables = new byte[in.readInt()];
		in.readFully(this.byteVariables);
		this.flags = in.readInt();
		this.highFlags = in.readInt();
		this.mode = in.readByte();
		this.visible = in.readBoolean();
	}

	private static void writeShorts(DataOutputStream out, short[] a) throws IOException {
		out.writeInt(a == null ? -1 : a.length);
		if (a != null)
			for (short v : a)
				out.writeShort(v);
	}

	private static void writeInts(DataOutputStream out, int[] a) throws IOException {
		out.writeInt(a == null ? -1 : a.length);
		if (a != null)
			for (int v : a)
				out.writeInt(v);
	}

	private static short[] readShorts(DataInputStream in) throws IOException {
		// A negative length stands for null, matching the -1 written for a missing array.
		int n = in.readInt();
		if (n < 0)
			return null;
		short[] a = new short[n];
		for (int i = 0; i < n; i++)
			a[i] = in.readShort();
		return a;
	}

	private static int[] readInts(DataInputStream in) throws IOException {
		int n = in.readInt();
		if (n < 0)
			return null;
		int[] a = new int[n];
		for (int i = 0; i < n; i++)
			a[i] = in.readInt();
		return a;
	}

	public void dispose() {
		// Marking the object disposed first makes canAct refuse every skill from then on; clearing
		// the scene detaches getMap and the scene group.
		this.disposed = true;
		reset();
		this.script = null;
		this.scene = null;
	}
}
