/*
 * Holds one loaded map. applyAction parses the map asset into per-layer tile tables, unit ids and
 * save header values. onAttachComponent stores the components the engine attaches for the getters
 * to return. Scene work is delegated to a SceneManager, and actor and size queries go through its
 * current scene, returning null, -1 or 0 when there is none. Actors are built by a UnitFactory
 * that must be set with setActorFactory first. The skip list set through setDonotLoadActorIDs
 * filters isActorAllowed until the next createScene clears it. After dispose, sceneManager and
 * pathData are null, so calls that reach them throw.
 */
package app.map;

import actors.AnimatedActor;

import app.pool.Actor;
import app.pool.GameObject;
import app.pool.SaveInfo;
import app.pool.UnitFactory;
import app.render.AssetPath;

import events.EventInterpreter;
import engine.GameEngine;
import engine.tilemap.Timer;
import app.scene.SceneData;
import game.anim.AnimationEngine;
import game.sprite.MapSource;
import tables.Triggers;
import path.PathData;
import path.PathDataRegistry;
import tiles.TaskManager;
import component.ComponentType;
import script.ScriptManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.Properties;

/**
 * 地图类
 */
public final class GameMap extends AnimatedActor {
	/**
	 * 该地图上的所有玩家类型ID
	 */
	private short unitIds[];
	/**
	 * Read from the map header in loadMapFile.
	 */
	private short mode;
	private EventInterpreter buffer;
	private Timer timer;

	/**
	 * 地图上各地形层数据
	 */
	private short layers[][][];
	/**
	 * 玩家
	 */
	private ScriptManager playerManager;
	/**
	 * 任务系统
	 */
	private TaskManager taskManager;
	/**
	 * 地图上的触发点
	 */
	private Triggers triggers;
	/**
	 * 地图上所有Actor的工厂类
	 */
	private UnitFactory actorFactory;
	/**
	 * 地图资源
	 */
	private MapSource mapSource;
	/**
	 * 读档版本
	 */
	private int saveVersion;
	/**
	 * 读档信息
	 */
	private int flags;
	/**
	 * 每个图层的区域单元标记
	 */
	private short unitFlags[][];
	/**
	 * 地图信息
	 */
	private AnimationEngine mapInfo;
	/**
	 * 地图属性
	 */
	private byte kind;
	/**
	 * 地图每层的水平单元数
	 */
	private byte rows[][];
	/**
	 * 不需要加载的ID
	 */
	private short donotLoadActorIDs[];
	/**
	 * 场景管理类
	 */
	private SceneManager sceneManager = new SceneManager(this);
	/**
	 * 寻路类
	 */
	private PathData pathData = new PathData();
	
	/**
	 * Layout: a short layer count; for each layer, a short unit count; for each unit, a short
	 * flag, a byte row value, a byte tile count, then that many short tiles. For example, a unit
	 * with tile count 3 reads 3 shorts into layers[layer][unit]. The tile count is a signed byte,
	 * so a unit holds at most 127 tiles.
	 */
	private void readTiles(DataInputStream dis) throws IOException {
		int len = dis.readShort();
		this.layers = new short[len][][];
		this.unitFlags = new short[len][];
		this.rows = new byte[len][];
		for (int index = 0; index < len; index++) {
			int unitSize = dis.readShort();
			this.layers[index] = new short[unitSize][];
			this.unitFlags[index] = new short[unitSize];
			this.rows[index] = new byte[unitSize];
			for (int unit = 0; unit < unitSize; unit++) {
				this.unitFlags[index][unit] = dis.readShort();
				this.rows[index][unit] = dis.readByte();
				int tilesSize = dis.readByte();
				this.layers[index][unit] = new short[tilesSize];
				for (int col = 0; col < tilesSize; col++) {
					this.layers[index][unit][col] = dis.readShort();
				}
			}
		}
	}

	/**
	 * Header order: int actor slot count, int save version, int flags, short mode, byte kind, an
	 * unused byte and two unused shorts, the unit id list, an unused short, then the tiles. The
	 * actor array is sized only after the whole file has parsed, and closing dis also closes the
	 * asset stream.
	 */
	private void loadMapFile(String name) throws IOException {
		InputStream is = AssetPath.openAsset(name);
		DataInputStream dis = new DataInputStream(is);
		try {
			int unitSize = dis.readInt();
			this.saveVersion = dis.readInt();
			this.flags = dis.readInt();
			this.mode = dis.readShort();
			this.kind = dis.readByte();
			dis.readByte();
			dis.readShort();
			dis.readShort();
			this.readUnitIds(dis);
			dis.readShort();
			this.readTiles(dis);
			GameVariables.initActors(new Actor[unitSize]);
		} finally {
			dis.close();
		}
	}

	private void readUnitIds(DataInputStream dis) throws IOException {
		short size = dis.readShort();
		// A count of zero or less leaves unitIds as it was, which is null on a first load.
		if (size > 0) {
			this.unitIds = new short[size];
			for (int index = 0; index < size; index++) {
				this.unitIds[index] = dis.readShort();
			}
		}
	}

	private InputStream openSceneConfig(int order) {
		// The asset name is built from the scene order alone, so both scene config loaders read
		// the same asset for a given order.
		return AssetPath.openAsset(AssetPath.appendMixedIntFive(new StringBuilder(), order).toString());
	}

	/**
	 * 判断角色是否可以创建
	 */
	public boolean isActorAllowed(short actorId) {
		// No list means every actor is allowed; otherwise a linear scan rejects any id on it.
		if (this.donotLoadActorIDs == null) {
			return true;
		}
		for (short id : this.donotLoadActorIDs) {
			if (id == actorId) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 根据Actor的Id和工厂类创建Actor
	 */
	public GameObject createActor(short actorId, short camp) {
		// Fails with a NullPointerException carrying this message if setActorFactory was not
		// called.
		Objects.requireNonNull(this.actorFactory, "error: 未设置ActorFactory!");
		return this.actorFactory.createUnit(this, actorId, camp);
	}

	public ScriptManager getPlayerManager() {
		return this.playerManager;
	}

	/**
	 * Returns the internal array itself, so writes by the caller change the map's tiles.
	 */
	public short[][] getLayers(int layer) {
		return this.layers[layer];
	}

	public UnitFactory getActorFactory() {
		return this.actorFactory;
	}

	public Timer getTimer() {
		return this.timer;
	}

	public GameVariables getCurrentScene() {
		return this.sceneManager.getCurrentScene();
	}

	public SceneManager getSceneManager() {
		return this.sceneManager;
	}

	public PathData getPathData() {
		return this.pathData;
	}

	@Override
	public void onAttachComponent(ComponentType type, Object component) {
		// Matching is by the component's runtime class, checked in this order; the type argument
		// is ignored, and a component matching none of these is dropped.
		if (component instanceof ScriptManager) {
			this.playerManager = (ScriptManager) component;
		} else if (component instanceof Timer) {
			this.timer = (Timer) component;
		} else if (component instanceof TaskManager) {
			this.taskManager = (TaskManager) component;
		} else if (component instanceof EventInterpreter) {
			this.buffer = (EventInterpreter) component;
		} else if (component instanceof AnimationEngine) {
			this.mapInfo = (AnimationEngine) component;
		} else if (component instanceof Triggers) {
			this.triggers = (Triggers) component;
		} else if (component instanceof MapSource) {
			this.mapSource = (MapSource) component;
			// Builds the sheet path from prefix 3, loads it through the new map source and
			// attaches the result as this actor's animations.
			StringBuilder url = new StringBuilder();
			url = AssetPath.appendPrefix(url, (byte) 3);
			url = AssetPath.appendWordTwo(url);
			this.attach(this.animations = this.mapSource.loadSheet(url.toString()));
		}
	}

	public byte getKind() {
		return this.kind;
	}

	public short[] getUnitIds() {
		return this.unitIds;
	}

	public AnimationEngine getMapInfo() {
		return this.mapInfo;
	}

	public Triggers getTriggers() {
		return this.triggers;
	}

	public TaskManager getTaskManager() {
		return this.taskManager;
	}

	public EventInterpreter getBuffer() {
		return this.buffer;
	}

	public short getMode() {
		return this.mode;
	}

	public short[] getUnitFlags(int layerId) {
		return this.unitFlags[layerId];
	}

	public byte[] getRow(int layerId) {
		return this.rows[layerId];
	}

	/**
	 * Copies the header values into the SaveInfo singleton; before applyAction has loaded a map,
	 * both values are still zero.
	 */
	public void applySaveInfo() {
		SaveInfo.getInstance().setSaveVersion(this.saveVersion);
		SaveInfo.getInstance().setFlags(this.flags);
	}

	/**
	 * 创建一个场景
	 */
	public GameVariables createScene(int order, SceneData data, float speed, float waitMultiplier) {
		GameVariables scene = this.sceneManager.createScene(order, data, speed, waitMultiplier);
		// The skip list lasts only until a scene is created here, so it must be set again for each
		// scene that needs it.
		this.donotLoadActorIDs = null;
		return scene;
	}

	/**
	 * 清理所有关于读档的存档数据
	 */
	public void clearSaveInfo(int... ids) {
		this.sceneManager.clearSaveInfo(ids);
	}

	/**
	 * 重置地图
	 */
	public void resetGame() {
		// Clears the global path registry, then this map's path data, then the scenes.
		PathDataRegistry.getInstance().reset();
		this.pathData.reset();
		this.sceneManager.resetScenes();
	}

	@Override
	public void dispose() {
		this.playerManager = null;
		this.timer = null;
		this.taskManager = null;
		this.buffer = null;
		this.mapInfo = null;
		this.triggers = null;
		this.unitFlags = null;
		this.rows = null;
		this.actorFactory = null;
		this.layers = null;
		// sceneManager and pathData are disposed before being nulled; the other fields are only
		// dropped.
		this.sceneManager.dispose();
		this.sceneManager = null;
		this.donotLoadActorIDs = null;
		this.pathData.dispose();
		this.pathData = null;
	}

	/**
	 * 设置使用GameMap的游戏的actor工厂类
	 */
	public void setActorFactory(UnitFactory actorFactory) {
		this.actorFactory = actorFactory;
	}

	@Override
	public void applyAction(GameEngine engine) {
		// A failed load is printed and the map still attaches itself, with whatever fields were
		// read before the error.
		StringBuilder url = new StringBuilder();
		url = AssetPath.appendWordSix(url);
		try {
			this.loadMapFile(url.toString());
		} catch (Exception x) {
			x.printStackTrace();
		}
		this.attach(this);
	}

	/**
	 * 移除指定场景
	 */
	public void removeScene(int order) {
		this.sceneManager.remove(order);
	}

	/**
	 * 获取当前场景的指定Actor
	 */
	public GameObject getActor(int index) {
		GameVariables current = this.getCurrentScene();
		if (current != null) {
			return current.getActor(index);
		}
		return null;
	}

	/**
	 * 获取当前场景某种类型的Actor数量
	 */
	public int getActorCount(int actorType) {
		GameVariables current = this.getCurrentScene();
		if (current != null) {
			return current.getActorCount(actorType);
		}
		// -1 means there is no current scene, unlike 0, which is a real count.
		return -1;
	}

	/**
	 * 获取当前场景的id
	 */
	public int getCurSceneId() {
		return this.sceneManager.getCurrentSceneId();
	}

	/**
	 * 获取当前地图高度
	 */
	public int getMapHeight() {
		GameVariables scene = this.getCurrentScene();
		if (scene != null) {
			return scene.getMap().getHeight();
		}
		return -1;
	}

	/**
	 * 获取当前地图宽度
	 */
	public int getMapWidth() {
		GameVariables scene = this.getCurrentScene();
		if (scene != null) {
			return scene.getMap().getWidth();
		}
		return -1;
	}

	public GameObject getSceneActor(int index) {
		GameVariables current = this.getCurrentScene();
		if (current != null) {
			return current.getSceneActor(index);
		}
		return null;
	}

	/**
	 * 获取当前场景的Actor数量
	 */
	public int getSceneActorCount() {
		GameVariables current = this.getCurrentScene();
		if (current != null) {
			return current.getSceneActorList().size();
		}
		// Unlike the other queries, this one returns 0 rather than -1 when there is no current
		// scene.
		return 0;
	}

	@Override
	public boolean loadAnimation(short id) {
		// Defaults to loading as a priority and applying at once.
		return this.loadAnimation(id, true, true);
	}

	@Override
	public boolean loadAnimations(short... anims) {
		return this.loadAnimations(true, true, anims);
	}

	@Override
	public void loadMLGs(int... indexs) {
		// Uses prefix 3, the same prefix as the animation loaders below.
		super.playMLG(AssetPath.prefixes[3], indexs);
	}

	/**
	 * 获取自定义场景配置表
	 */
	public String loadSceneCustomConfig(int order) {
		// Stays null if the asset is absent or reading throws before the content is built.
		String content = null;
		try {
			InputStream is = this.openSceneConfig(order);
			if (is != null) {
				try {
					ByteArrayOutputStream builder = new ByteArrayOutputStream();
					byte[] buffer = new byte[8192];
					int len = 0;
					// Reads the whole asset in 8192-byte chunks and decodes it once, so a character
					// split between chunks stays whole. The result is null when the asset is absent
					// or reading fails.
					while ((len = is.read(buffer)) != -1) {
						builder.write(buffer, 0, len);
					}
					content = builder.toString();
					return content;
				} finally {
					is.close();
				}
			}
		} catch (Exception x) {
			x.printStackTrace();
		}
		return content;
	}

	/**
	 * 获取指定索引场景自定义配置表
	 */
	public Properties loadSceneCustomConfigProperties(int order) {
		// Never null: a missing asset or a read error gives an empty table.
		Properties customConfiguration = new Properties();
		try {
			InputStream is = this.openSceneConfig(order);
			if (is != null) {
				try {
					customConfiguration.load(is);
				} finally {
					is.close();
				}
			}
		} catch (Exception x) {
			x.printStackTrace();
		}
		return customConfiguration;
	}

	/**
	 * 设置主角ID
	 */
	public void setCurHero(int id) {
		// Throws NullPointerException when there is no current scene.
		this.sceneManager.getCurrentScene().setHero(id);
	}

	/**
	 * 设置当前地图不需要加载的角色
	 */
	public void setDonotLoadActorIDs(short... ids) {
		// Stores the array as given, so later changes by the caller affect the filter. Calling
		// with no ids gives an empty list, which allows every actor.
		this.donotLoadActorIDs = ids;
	}

	@Override
	public boolean loadAnimation(short id, boolean isPriority, boolean applyNow) {
		return super.loadAnimationIfAbsent(AssetPath.prefixes[3], id, isPriority, applyNow);
	}

	@Override
	public boolean loadAnimations(boolean isPriority, boolean applyNow, short... ids) {
		return super.tryLoadAnimations(AssetPath.prefixes[3], isPriority, applyNow, ids);
	}
}
