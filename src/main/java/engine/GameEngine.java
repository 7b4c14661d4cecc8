/*
 * Runs the game: it holds a fixed array of addins and twelve state modules, paints and paces each
 * frame, and connects scripts to the host Application for saves, payments, ads, dialogs and input.
 * setResolution must run before the rest, because it fills the addin fields, builds the modules
 * and runs the main script, and most other methods read those. The number in currentState picks
 * which module prepares and renders a frame, and switchState moves between modules. Scene loads
 * run on worker threads and report back through Runnables posted to the main thread, which pass
 * codes to the script-side load handler.
 */
package engine;

import scripting.ResourceLoader;
import scripting.ScriptEngine;

import app.bridge.GameLoadRelay;
import app.bridge.RequestRelay;
import app.bridge.UpdateRelay;
import app.render.Font;
import app.render.RecordStore;
import app.render.Renderer;
import app.render.ResultCallback;
import app.render.SensorListener;
import app.map.GameMap;
import app.map.GameVariables;
import app.map.SceneManager;
import app.pool.Actor;
import app.pool.GameObject;
import app.timer.TimerManager;
import app.ui.ActionFactory;
import app.ui.DrawContext;
import app.ui.DrawHandler;
import app.ui.FrameHandler;
import app.ui.LabelWidget;
import app.ui.MouseEvent;
import app.ui.MouseEventListener;
import app.ui.Sentinel;
import app.ui.Token;
import app.ui.TokenHandler;

import com.garnevel.reservoir.head.Application;

import data.item.Counter;
import data.item.DataRecord;
import data.item.GameData;

import actors.ActorBase;
import actors.ChildHolder;

import effects.DigitalTextEffect;
import effects.EffectGroup;
import effects.FormattedTextEffect;
import effects.TweenEffect;

import registry.EntityFactory;
import registry.ModuleAssembler;
import registry.PrimaryRegistry;
import registry.SecondaryRegistry;

import input.InputState;
import input.Keyboard;

import resources.Disposable;

import providers.DefaultInputProvider;
import forms.AssetPath;
import forms.DialogButton;
import forms.DialogContent;
import forms.DialogStyle;
import forms.GameForm;
import widgets.TweenLabel;

import script.ScriptManager;

import scene.GameScene;
import updater.AssetUpdater;
import events.EventInterpreter;
import events.EventStartListener;
import app.scene.SceneData;
import conditions.ConditionRegistry;
import text.TextAddin;
import request.RequestCallback;
import tips.TipManager;
import debug.Debug;
import jsapi.JsonValue;
import jsapi.Stage;
import storage.PersistentStore;
import net.AdLoader;
import guide.GuideAddin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import modules.FontBase;
import modules.InputModule;
import modules.InteractiveModule;
import modules.FlagModule;
import modules.MapModule;
import modules.Module;
import modules.ScriptModule;
import modules.SensorModule;
import modules.ShoppingModule;
import modules.TextModule;
import modules.TilesetModule;
import modules.TokenModule;
import modules.ToolModule;

public class GameEngine implements Disposable {

    /**
     * Form the engine paints into; set by setGameForm or showGameEngineForm, and hidden by
     * switchSceneLoad while its dialog is open.
     */
    private GameForm gameForm;

    /**
     * Index into modules of the module that prepares and renders each frame; 0 is the state
     * isInStateGameRun checks and the one every successful createScene enters.
     */
    private int currentState;

    /**
     * Target of the latest switchState call, copied into currentState only after the new module
     * has entered.
     */
    private int newState;

    /**
     * State that was current before the latest switchState call.
     */
    private int previousState;

    /**
     * Set by enterPauseState to the state it left when switching to state 1; public and not read
     * inside this class.
     */
    public int nextState;

    /**
     * Twelve modules in createModules' list order, so a state number is an index here; the setters
     * below cast indices 9, 10 and 11 to FontBase, InteractiveModule and ShoppingModule.
     */
    private Module[] modules;

    /**
     * Addins taken from the ModuleAssembler in setResolution; fixed indices pick the typed fields,
     * e.g. index 6 is cast to GameMap and 14 to GameScene.
     */
    private ActorBase[] addinList;

    private AssetPath uiAddin;

    private GameScene renderAddin;

    private AssetUpdater netAddin;

    private GuideAddin guideAddin;

    private TextAddin textAddin;

    private GameData gameDataAddin;

    private TimerManager timerAddin;

    private EventInterpreter scriptAddin;

    private ScriptEngine scriptEngine;

    private GameMap sceneAddin;

    /**
     * Created by setJsNotifyUpdateUIEventHandler; the add, remove and set effect methods call it
     * without a null check, so that call must come first, while notifyUpdateUI skips when it is
     * null.
     */
    private EffectGroup updateUIHandler;
    protected ResourceLoader resourceLoader;
    /**
     * Stores told by setGameArchiveRecordID when the archive record id changes.
     */
    private List<PersistentStore> gameArchiveListeners = new ArrayList<PersistentStore>();

    private boolean clearScreen;

    /**
     * Virtual pixels per physical pixel, used to map pointer input into virtual space; e.g.
     * virtual width 480 over physical 960 gives 0.5, so a touch at x 600 becomes 300.
     */
    private float scaleX;
    private float scaleY;

    // frame duration in milliseconds
    private int frameDurationMs;

    /**
     * While true gamePaint skips the current module's prepare step but still renders; each load
     * path clears it.
     */
    private boolean paused;

    /**
     * Counts gamePaint calls, paused frames included.
     */
    public int frameCount = 0;
    /**
     * Last unscaled pointer position from pointerPressed or drawPointerMove, the base for the next
     * move delta.
     */
    private int lastX;
    private int lastY;
    /**
     * Record id for the save-slot archive; changing it through setGameArchiveRecordID notifies the
     * archive listeners.
     */
    private short gameArchiveRecordID;
    /**
     * Record id for the state loaded at the end of setResolution and written by
     * saveSuperSystemVariates.
     */
    private short superSystemVariatesRecordID;
    /**
     * Frames rendered by renderFrame, written and read as one long by RuntimeSaver.
     */
    private long runtime;
    private RuntimeSaver runtimeSaver;
    private MouseEvent mouseEvent = new MouseEvent();
    /**
     * -1 in both angle fields marks no rotation; setRotation keeps the two in step and a mouse-up
     * on the game form resets both.
     */
    private short angleDegrees = -1;
    private double angleRadians = -1.0;
    private Application application;
    private int virtualWidth;
    private int virtualHeight;
    /**
     * Posted to the main thread after newGameLoad succeeds; the three success tasks differ only in
     * the code given to the load handler: 0 here, 1 after continueGameLoad, 2 after
     * loadGameArchiveScene.
     */
    private Runnable sceneReadyTask = new Runnable() {
        @Override
        public void run() {
            if (gameLoadHandler != null) {
                gameLoadHandler.setValue(0, GameVariables.getDefaultActor());
            }
        }
    };

    private Runnable gameLoadedTask = new Runnable() {
        @Override
        public void run() {
            if (gameLoadHandler != null) {
                gameLoadHandler.setValue(1, GameVariables.getDefaultActor());
            }
        }
    };

    /**
     * Script relay set by setJsGameLoadEventHandler; the uses here check it for null, so a load
     * without one still runs but reports nothing.
     */
    private SceneData gameLoadHandler;

    /**
     * Time taken after the previous frame's sleep; it starts at 0, so the first frame's delta is
     * large and that frame never sleeps.
     */
    private long lastFrameTime;
    /**
     * Set by setJsChargeCallback; the doCharge and watchIncentivizedAds overloads without their
     * own callback id pass this one, null until that call.
     */
    private RequestCallback chargeHandler;
    private Runnable gameLoadOkTask = new Runnable() {
        @Override
        public void run() {
            if (gameLoadHandler != null) {
                gameLoadHandler.setValue(2, GameVariables.getDefaultActor());
            }
        }
    };
    /**
     * Posted on any failed load; it closes the load handler and exits the application, but when no
     * handler is registered a failed load has no visible effect here.
     */
    private Runnable gameLoadFailTask = new Runnable() {
        @Override
        public void run() {
            if (gameLoadHandler != null) {
                gameLoadHandler.close();
                exitApplication();
            }
        }
    };
    private int physicalWidth;
    private int physicalHeight;
    /**
     * Used by setGameMouseEventControl for move, down and up alike; it copies each event into the
     * single mouseEvent that getMouseEvent returns, so readers only ever see the latest event.
     */
    private MouseEventListener mouseMoveListener = new MouseEventListener() {
        @Override
        public void onMouseEvent(Object sender, MouseEvent event) {
            mouseEvent.setPositionAndType(event.getX(), event.getY(), event.getMouseType());
        }
    };
    /**
     * Puts both angles back to the -1 no-rotation mark when the pointer is released on the game
     * form.
     */
    private FrameHandler mouseUpListener = new FrameHandler() {
        @Override
        public void onFrame(Object form, Sentinel button) {
            angleDegrees = -1;
            angleRadians = -1;
        }
    };
    private DrawHandler paintListener = new DrawHandler() {
        @Override
        public void onDraw(Object form, DrawContext context) {
            gamePaint(form, context);
        }
    };
    /**
     * Runs gameDispose when the game form raises its dispose token.
     */
    private TokenHandler disposeListener = new TokenHandler() {
        @Override
        public void onToken(Object form, Token token) {
            gameDispose();
        }
    };

    /**
     * setFps(60) gives a 16 ms frame duration before anything else runs; Keyboard and InputState
     * are static, so their reset and provider apply to the whole process.
     */
    public GameEngine() {
        setFps(60);
        Keyboard.reset();
        InputState.setProvider(new DefaultInputProvider());
        System.out.println("QuickDevelop2D Engine, " + getVersion());
    }

    /**
     * Builds the modules by reflection in list order, and that order fixes each state number: 0
     * InputModule, 1 TextModule, 9 FontBase, 10 InteractiveModule, 11 ShoppingModule. If a
     * constructor throws, the trace is printed and that slot and every later one stay null.
     */
    private void createModules() {
        try {
            modules = new Module[12];
            Class[] modulesList = new Class[]{
                    InputModule.class, TextModule.class, ScriptModule.class, SensorModule.class,
                    FlagModule.class, MapModule.class, ToolModule.class, TilesetModule.class, TokenModule.class,
                    FontBase.class, InteractiveModule.class, ShoppingModule.class
            };
            for (int i = 0; i < modules.length; i++) {
                modules[i] = (Module) modulesList[i].newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the game data counters according to their type.
     *
     * @param restart whether counters of type 1 and 4 are reset as well
     */
    private void resetCounters(boolean restart) {
        // Index 4 is the same GameData object that setResolution stores in gameDataAddin.
        GameData gameData = (GameData) addinList[4];
        DataRecord[] flags = gameData.getCounters();
        int length = flags.length;
        for (int i = 0; i < length; i++) {
            Counter counter = (Counter) flags[i];
            // Types 1 and 4 are reset only when restart is true, types 2 and 5 on every scene
            // creation, and any other type is left as it is; e.g. continueGameLoad passes false,
            // so its type 1 counters keep their values.
            switch (counter.getType()) {
                case 1:
                case 4:
                    if (restart) {
                        counter.reset();
                    }
                    break;
                case 2:
                case 5:
                    counter.reset();
            }
        }
    }

    /**
     * switch scene to sceneId.
     *
     * @param sceneId sceneId
     * @return scene var
     */
    private GameVariables createScene(int sceneId, boolean restart, SceneData handler, float speed, float waitMultiplier) {
        GameVariables scene = sceneAddin.createScene(sceneId, handler, speed, waitMultiplier);
        // A null scene leaves viewport, counters and state untouched and is returned so callers
        // can report failure.
        if (scene != null) {
            // Each new scene's viewport covers the virtual size from the origin.
            scene.getViewport().setViewport(virtualWidth, virtualHeight, 0, 0);
            if (renderAddin != null) {
                renderAddin.resetPipeline();
            }
            resetCounters(restart);
            notifyModulesSceneChanged(scene);
            // State 0 is entered only after every module has been told of the new scene.
            switchState(0);
        }
        return scene;
    }

    /**
     * Creates the scene, sets its mode and the default actor before starting it, applies the
     * viewport, and only then fires the handler's pending callbacks; returns false when no scene
     * could be created.
     */
    private boolean loadScene(int startSceneId, int mode, boolean restart, SceneData handler, float speed, float waitMultiplier) {
        GameVariables tempScene = createScene(startSceneId, restart, handler, speed, waitMultiplier);
        if (tempScene != null) {
            tempScene.setMode(mode);
            tempScene.setActor(GameVariables.getDefaultActor());
            tempScene.start();
            tempScene.getViewport().apply();
            if (handler != null) {
                handler.firePending();
            }
            return true;
        }
        return false;
    }

    /**
     * retrieve every addins.
     */
    private void initAddins(ChildHolder holder) {
        // Stores the children in addinList and hands the same array back to the holder, then lets
        // each non-null addin attach itself to this engine.
        holder.setChildren(addinList = holder.getChildren());
        for (int i = 0; i < addinList.length; i++) {
            if (addinList[i] != null) {
                addinList[i].applyAction(this);
            }
        }
    }

    /**
     * Clears keys, tips and path data; each load path calls it before any scene is created.
     */
    private void resetGameState() {
        Keyboard.clear();
        TipManager.getInstance().reset();
        sceneAddin.getPathData().reset();
    }

    /**
     * Each event start reported by the interpreter moves the engine into state 1 through
     * enterPauseState.
     */
    private void registerScriptHandlers(EventInterpreter scriptAddin) {
        scriptAddin.setConditionRegistry(new ConditionRegistry());
        scriptAddin.setActionRegistry(new SecondaryRegistry());
        scriptAddin.setListener(new EventStartListener() {
            @Override
            public void onEvent() {
                enterPauseState();
            }
        });
    }

    private void enterPauseState() {
        // The guard keeps a repeated event while already in state 1 from overwriting nextState
        // with 1.
        if (currentState != 1) {
            nextState = currentState;
            switchState(1);
        }
    }

    /**
     * Needs modules to exist, so createScene only works after setResolution has run.
     */
    private void notifyModulesSceneChanged(GameVariables scene) {
        for (int i = 0; i < modules.length; i++) {
            modules[i].onSceneChanged(scene);
        }
    }

    public void exitApplication() {
        application.releaseOnStop();
    }

    public ResourceLoader getResourceLoader() {
        return resourceLoader;
    }

    public int getFps() {
        return application.getVersionCode();
    }

    /**
     * The id is a state number, an index in createModules' order.
     */
    public Module getModule(int id) {
        return modules[id];
    }

    public ActorBase getAddin(int addinId) {
        return addinList[addinId];
    }

    public GameForm getGameForm() {
        return gameForm;
    }

    public MouseEvent getMouseEvent() {
        return mouseEvent;
    }

    public short getAngleDegrees() {
        return angleDegrees;
    }

    public double getAngleRadians() {
        return angleRadians;
    }

    public ScriptEngine getScriptEngine() {
        return scriptEngine;
    }

    public GameScene getRenderAddin() {
        return renderAddin;
    }

    public Stage getSystemInfo() {
        return application.getStage();
    }

    public void setResolution(int physicalWidth, int physicalHeight,
                              int virtualWidth, int virtualHeight) {
        // The runtime store exists before any frame is counted, and dispose and saveRuntime depend
        // on it.
        runtimeSaver = new RuntimeSaver();
        runtimeSaver.checkLoaded();
        this.physicalWidth = physicalWidth;
        this.physicalHeight = physicalHeight;
        this.virtualWidth = virtualWidth;
        this.virtualHeight = virtualHeight;
        // Float division: a physical size of 0 yields an infinite or NaN scale instead of an
        // exception, which is why the pointer methods first check the physical size.
        scaleX = virtualWidth * 1f / physicalWidth;
        scaleY = virtualHeight * 1f / physicalHeight;
        ModuleAssembler holder = new ModuleAssembler();
        initAddins(holder);
        holder.dispose();
        // Fixed addinList indices: 0 TextAddin, 2 AssetPath, 4 GameData, 5 EventInterpreter, 6
        // GameMap, 7 ScriptManager, 10 ScriptEngine, 11 AssetUpdater, 13 GuideAddin, 14 GameScene,
        // 15 TimerManager; the casts throw if the assembler's layout differs.
        renderAddin = (GameScene) addinList[14];
        textAddin = (TextAddin) addinList[0];
        sceneAddin = (GameMap) addinList[6];
        sceneAddin.setActorFactory(EntityFactory.createDefault());
        ((ScriptManager) addinList[7]).setFactory(new PrimaryRegistry());
        scriptAddin = (EventInterpreter) addinList[5];
        registerScriptHandlers(scriptAddin);
        uiAddin = (AssetPath) addinList[2];
        guideAddin = (GuideAddin) addinList[13];
        timerAddin = (TimerManager) addinList[15];
        gameDataAddin = (GameData) addinList[4];
        scriptEngine = (ScriptEngine) addinList[10];
        // The resource loader builds its listeners and callbacks from the script engine, so it is
        // created only once that engine is known.
        resourceLoader = new ResourceLoader(scriptEngine);
        netAddin = (AssetUpdater) addinList[11];
        // Modules are built after every addin field is set and before hs_main runs; until then
        // switchState does nothing.
        createModules();
        try {
            // The main script receives this engine and can call its public setters; if it throws,
            // the trace is printed and setup goes on.
            scriptEngine.run("hs_main", this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Uses storeIndex -1, the same slot saveSuperSystemVariates writes for this record id.
        sceneAddin.getSceneManager().loadState(superSystemVariatesRecordID, -1, "");
    }

    public void notifyUpdateUI(GameObject target, byte changeType, int targetIndex) {
        if (updateUIHandler != null) {
            updateUIHandler.trigger(target, changeType, targetIndex);
        }
    }

    /**
     * Queues a callback on the load handler; loadScene and loadGameArchiveScene fire queued values
     * once the new scene has started.
     */
    public void addGameLoadExtraEventHandler(String callback) {
        if (gameLoadHandler != null) {
            gameLoadHandler.setPendingValue(callback);
        }
    }

    /**
     * Builds a tween over total and duration and registers it for the target's change; the same
     * effect is returned as well.
     */
    public TweenEffect addUpdateProgressBarHandler(TweenLabel field, GameObject target, byte changeType, int targetIndex, int total, int duration) {
        TweenEffect effect = new TweenEffect(field, total, duration);
        updateUIHandler.addEffect(target, changeType, targetIndex, effect);
        return effect;
    }

    public void addUpdateUIDigitalTextHandler(LabelWidget field, GameObject target, byte changeType, int targetIndex, short animationId) {
        updateUIHandler.addEffect(target, changeType, targetIndex, new DigitalTextEffect(field, animationId));
    }

    public void addUpdateUITextHandler(LabelWidget field, GameObject target, byte changeType, int targetIndex) {
        updateUIHandler.addEffect(target, changeType, targetIndex, new FormattedTextEffect(field));
    }

    /**
     * Queues UI command 6 with position and size scaled to virtual pixels; ignored until a
     * physical size is known and the UI addin exists.
     */
    public void drawRectangle(float x, float y, float width, float height) {
        if (physicalWidth != 0 && physicalHeight != 0 && uiAddin != null) {
            uiAddin.addCommand(6, (int) (x * scaleX), (int) (y * scaleY), (int) (width * scaleX), (int) (height * scaleY), 0);
        }
    }

    public void clearUpdateUIHandler(LabelWidget field) {
        updateUIHandler.removeTarget(field);
    }

    public void continueGameLoad() {
        continueGameLoad(-1);
    }

    /**
     * Removes the slot from the record store and its file under record/; any exception along the
     * way makes the result false.
     */
    public boolean deleteGameArchive(int storeIndex) {
        try {
            RecordStore recordStore = RecordStore.getInstance("");
            recordStore.delete(storeIndex);
            app.render.AssetPath.deleteFile("record/" + storeIndex);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean deleteSuperSystemVariate(int storeIndex) {
        try {
            RecordStore recordStore = RecordStore.getInstance("");
            recordStore.delete(storeIndex);
            app.render.AssetPath.deleteFile("record/" + storeIndex);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runtime is saved before its store is released so the frame count persists; modules go before
     * addins, and each slot and array is nulled so a second call finds nothing to release.
     */
    @Override
    public void dispose() {
        if (runtimeSaver != null) {
            runtimeSaver.save();
            runtimeSaver.dispose();
            runtimeSaver = null;
        }
        gameForm = null;
        renderAddin = null;
        mouseEvent = null;
        if (modules != null) {
            for (int i = 0; i < modules.length; i++) {
                if (modules[i] != null) {
                    modules[i].dispose();
                    modules[i] = null;
                }
            }
            modules = null;
        }
        if (addinList != null) {
            for (int i = 0; i < addinList.length; i++) {
                if (addinList[i] != null) {
                    addinList[i].dispose();
                    addinList[i] = null;
                }
            }
            addinList = null;
        }
        chargeHandler = null;
        if (gameLoadHandler != null) {
            gameLoadHandler.dispose();
            gameLoadHandler = null;
        }

        if (updateUIHandler != null) {
            updateUIHandler.dispose();
            updateUIHandler = null;
        }
        if (resourceLoader != null) {
            resourceLoader.dispose();
            resourceLoader = null;
        }
        if (gameArchiveListeners != null) {
            gameArchiveListeners.clear();
            gameArchiveListeners = null;
        }
    }

    public void doCharge(String chargeName, String itemName, String userId, int mc, Object callback) {
        // No cache is used and the callback is chargeHandler from setJsChargeCallback.
        application.onRequest(chargeName, itemName, userId, chargeHandler, mc, callback, false);
    }

    public void postToMainThread(Runnable runnable) {
        application.runOnMainThread(runnable);
    }

    public boolean equalUUID(String id) {
        // Only the part of the player UUID before the first '#' is compared; e.g. UUID "abc#2"
        // makes "abc-x" match, and a UUID without '#' is compared whole.
        return id.startsWith(getPlayerUUID().split("#")[0]);
    }

    public void exitGameMessageBox() {
        application.releaseOnExit();
    }

    public void addGameArchiveListener(PersistentStore store) {
        gameArchiveListeners.add(store);
    }

    public boolean gameArchiveExist(int storeIndex) {
        // The file under record/ is checked first, and only when it is missing does the record
        // store decide.
        File file = app.render.AssetPath.dataFile("record/" + storeIndex);
        if (file == null || !file.exists()) {
            return RecordStore.getInstance("").exists(storeIndex);
        }
        return true;
    }

    public void gameDispose() {
        // Reached through disposeListener when the game form is disposed.
        sceneAddin.resetGame();
        updateUIHandler.reset();
    }

    public void gamePaint(Object form, DrawContext context) {
        Renderer graphics = context.getGraphics();
        Keyboard.poll();
        // The state is read before prepare so that a switch made during prepare can be caught
        // below.
        int nowState = currentState;
        Module module = modules[nowState];
        renderAddin.stopEffect();
        // Readiness is sampled before any module runs, and only a frame that began ready is
        // flushed, finished and ended.
        boolean ready = renderAddin.isReady();
        frameCount++;
        if (!paused) {
            module.prepare();
        }
        // The left operand reads the old nowState before the assignment updates it, so each module
        // a prepare call switched to is also prepared until the state holds; e.g. state 0
        // switching to 1 prepares module 1 once, which then renders.
        while (nowState != (nowState = currentState)) {
            module = modules[nowState];
            module.prepare();
        }
        module.render(graphics);
        if (ready) {
            graphics.flush();
            renderAddin.finishFrame();
            graphics.end();
        }
    }

    public void gamePause() {
        paused = true;
    }

    public void gameResume() {
        paused = false;
    }

    public GameObject getActor(int id) {
        return sceneAddin.getActor(id);
    }

    @Deprecated
    public int getActorCount(int mode) {
        return sceneAddin.getActorCount(mode);
    }

    public String getAppPackageName() {
        return application.getBundleId();
    }

    public Application getApplication() {
        return application;
    }

    public String getCountry() {
        return application.getCountry();
    }

    @Deprecated
    public int getCurSceneId() {
        return sceneAddin.getCurSceneId();
    }

    public Object getCustomProperties(Object key, Object defaultValue) {
        return application.invokeNative(key, defaultValue);
    }

    public int getDeviceHeight() {
        return application.getHeight();
    }

    public int getDeviceWidth() {
        return application.getWidth();
    }

    public short getGameArchiveRecordID() {
        return gameArchiveRecordID;
    }

    public GameData getGameDataAddin() {
        return gameDataAddin;
    }

    public byte getGameLoadType() {
        return gameLoadType;
    }

    public GuideAddin getGuideAddin() {
        return guideAddin;
    }

    public void getJSONArray(String jsonArray, String id) {
        JsonValue json = resourceLoader.loadJson(id);
        netAddin.putJsonArray(jsonArray, json);
    }

    public String getLanguage() {
        return application.getLanguage();
    }

    public AssetUpdater getNetAddin() {
        return netAddin;
    }

    public String getPlatform() {
        return application.getPlatform().toString();
    }

    public String getPlayerName() {
        return netAddin.getSaveLabel();
    }

    public String getPlayerUUID() {
        return netAddin.getSaveName();
    }

    public boolean getRemoteBoolean(String key, boolean defaultValue) {
        return application.getBooleanOption(key, defaultValue);
    }

    public double getRemoteDouble(String key, double defaultValue) {
        return application.getDoubleOption(key, defaultValue);
    }

    public long getRemoteLong(String key, long defaultValue) {
        return application.getLongOption(key, defaultValue);
    }

    public String getRemoteString(String key, String defaultValue) {
        return application.getStringOption(key, defaultValue);
    }

    public long getRuntime() {
        return runtime;
    }

    @Deprecated
    public GameObject getSceneActor(int id) {
        return sceneAddin.getSceneActor(id);
    }

    public GameMap getSceneAddin() {
        return sceneAddin;
    }

    public EventInterpreter getScriptAddin() {
        return scriptAddin;
    }

    public short getSuperSystemVariatesRecordID() {
        return superSystemVariatesRecordID;
    }

    public String getText(int id) {
        return textAddin.getString(id);
    }

    public Object getThirdpartyData(Object key, Object defaultValue) {
        return application.resolveValue(key, defaultValue);
    }

    public TimerManager getTimerAddin() {
        return timerAddin;
    }

    public AssetPath getUIAddin() {
        return uiAddin;
    }

    public int getVirtualHeight() {
        return virtualHeight;
    }

    public int getVirtualWidth() {
        return virtualWidth;
    }

    public void isBackEnabledState() {
        if (uiAddin != null) {
            uiAddin.hide();
        }
    }

    public boolean incentivizedAdIsReady() {
        return application.isActive();
    }

    public Object invokeThirdpartyInterface(Object key, Object... args) {
        return application.callFallback(key, args);
    }

    public boolean isInStateGameRun() {
        return currentState == 0;
    }

    public boolean isNetworkAvailable() {
        return application.isNetworkAvailable();
    }

    public void onTouchDown(float x, float y, int pointer) {
        //not implemented
    }

    public void onTouchUp(float x, float y) {
        //not implemented
    }

    public void onTouchMove(float x, float y) {
        //not implemented
    }

    public void onTouchGesture(float initialX1, float initialY1, float initialX2, float initialY2, float x1, float y1, float x2, float y2) {
        //not implemented
    }

    public String getVersion() {
        return "v1.0.0.0387 build-2021.01.06";
    }

    public void onTouchScroll(float minX, float maxX, int minY, int maxY) {
        //not implemented
    }

    public void setApplication(Application app) {
        application = app;
    }

    /**
     * Scales use the current virtual size, which is 0 before setResolution, so both scales stay 0
     * until then.
     */
    public void setPhysicalSize(int width, int height) {
        physicalWidth = width;
        physicalHeight = height;
        scaleX = virtualWidth * 1f / physicalWidth;
        scaleY = virtualHeight * 1f / physicalHeight;
    }

    public void keyPressed(int keyCode) {
        Keyboard.onKeyPress(keyCode);
    }

    public void keyReleased(int keyCode) {
        Keyboard.onKeyRelease(keyCode);
    }

    public void setRotation(double rotation) {
        angleRadians = rotation;
        // Radians to degrees by 180/π, truncated to short; e.g. π/2 becomes 90 and 1.0 becomes 57,
        // while -1 is kept as the no-rotation mark.
        angleDegrees = (rotation == -1) ? -1 : (short) (rotation * 57.29577951308232);
    }

    public void switchState(int state) {
        // Does nothing before createModules. The old module exits before the new one enters,
        // currentState changes only after enter returns, and switching to the same state exits and
        // re-enters that module.
        if (modules != null) {
            modules[previousState = currentState].exit();
            modules[newState = state].enter();
            currentState = newState;
        }
    }

    public void newGameLoad(int sceneId) {
        // Keeps the mode the map addin currently has.
        newGameLoad(sceneId, sceneAddin.getMode());
    }

    public void notifyDestroyed() {
        application.disposeResources();
    }

    /**
     * Runs on a worker thread started by switchGameLoad or SceneSwitchTask; restart is false, so
     * type 1 and 4 counters keep their values.
     */
    public void loadGameArchiveScene(int sceneId, short x, short y, byte direction) {
        paused = false;
        resetGameState();
        Actor player = GameVariables.getDefaultActor();
        GameVariables tempScene = createScene(sceneId, false, gameLoadHandler, 1, 100);
        if (tempScene != null) {
            tempScene.setActor(GameVariables.getDefaultActor());
            // The player is placed and its direction flag set before the scene starts, and every
            // pooled actor is activated after it.
            player.setSpawn(x, y);
            player.setFlag(direction, true);
            player.start();
            player.finish();
            player.clearBindingObjects();
            tempScene.start();
            tempScene.getViewport().apply();
            Actor[] actors = GameVariables.getActorPool();
            for (int i = 0, length = actors.length; i < length; i++) {
                actors[i].activate();
            }
            // Sets the mouse type to -1, dropping the type of the last event before the load.
            mouseEvent.setMouseType(-1);
            if (gameLoadHandler != null) {
                gameLoadHandler.firePending();
            }
            application.runOnMainThread(gameLoadOkTask);
        } else {
            application.runOnMainThread(gameLoadFailTask);
        }
    }

    public boolean push() {
        return application.isBackEnabled();
    }

    public void pointerPressed(int vX, int vY, int time) {
        if (physicalWidth != 0 && physicalHeight != 0 && uiAddin != null) {
            // The raw position becomes the base for the next drawPointerMove delta, while the
            // queued command 0 carries virtual pixels.
            lastX = vX;
            lastY = vY;
            uiAddin.addCommand(0, (int) (vX * scaleX), (int) (vY * scaleY), 0, 0, time);

        }
    }

    public void drawPointerMove(int vX, int vY, int time) {
        if (physicalWidth != 0 && physicalHeight != 0 && uiAddin != null) {
            // Deltas come from raw positions and are scaled afterwards; e.g. lastX 100, vX 110 and
            // scaleX 0.5 give deltaX 5 and absX 55.
            float deltaX = (vX - lastX) * scaleX;
            float deltaY = (vY - lastY) * scaleY;
            int absX = (int) (vX * scaleX);
            int absY = (int) (vY * scaleY);
            lastX = vX;
            lastY = vY;
            uiAddin.addCommand(2, absX, absY, (int) deltaX, (int) deltaY, time);
        }
    }

    public void removeUpdateUIHandler(GameObject target, byte changeType, int targetIndex) {
        updateUIHandler.removeEffect(target, changeType, targetIndex);
    }

    public void reportingData(String message, Object... data) {
        application.onCustomEvent(message, data);
    }

    public void restart() {
        // Tears down and reloads the script engine, then reruns hs_main with this engine; addins
        // and modules are kept as they are.
        try {
            scriptEngine.dispose();
            scriptEngine.reset();
            scriptEngine.reload();
            scriptEngine.run("hs_main", this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void renderFrame(Renderer graphics) {
        uiAddin.draw(graphics, clearScreen);
        TipManager.getInstance().draw(graphics);
        timerAddin.execute();
        // runtime counts rendered frames, not milliseconds.
        runtime++;
        long currentTime = System.currentTimeMillis();
        long delta = currentTime - lastFrameTime;
        // Pads the frame to frameDurationMs; e.g. 16 ms with 10 ms already spent sleeps 6 ms, and
        // a frame that took longer does not sleep.
        long sleep = frameDurationMs - delta;
        if (sleep > 0) {
            try {
                Thread.sleep(sleep);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Taken after the sleep, so the next delta measures only the next frame's own work.
        lastFrameTime = System.currentTimeMillis();
        if (Debug.enabled) {
            Font font = graphics.getDefaultFont();
            font.setSize(Debug.fontSize);
            font.translate(1, 1);
            graphics.setFont(font);
            graphics.setMatrixMode(0xffff0000);
            graphics.drawLabel("fps=" + application.getVersionCode(), virtualWidth >> 1, 0, 17);
        }
    }

    public void onTouchDrag(int vX, int vY, int time) {
        if (physicalWidth != 0 && physicalHeight != 0 && uiAddin != null) {
            // Queues command 1 without updating lastX or lastY, so a following drawPointerMove
            // measures from the last press or move.
            uiAddin.addCommand(1, (int) (vX * scaleX), (int) (vY * scaleY), 0, 0, time);
        }
    }

    public void saveGameArchive() {
        // -1 is the same slot continueGameLoad() reads.
        saveGameArchive(-1);
    }

    public void saveRuntime() {
        // runtimeSaver exists only after setResolution, so this needs that call first.
        runtimeSaver.save();
    }

    public void saveSuperSystemVariates() {
        sceneAddin.getSceneManager().saveState(superSystemVariatesRecordID, -1, "");
    }

    public void setExitGameCallback(String id) {
        // null clears the listener; a non-null id is loaded only when none is set, so a second id
        // is ignored until the listener is cleared.
        if (id == null) {
            application.setListener(null);
        } else if (application.getListener() == null) {
            JsonValue listener = resourceLoader.loadJson(id);
            application.setListener(listener);
        }
    }

    /**
     * set fps target.
     *
     * @param value fps
     */
    public void setFps(int value) {
        // Zero and negative values are ignored; the duration uses integer division, e.g. 60 gives
        // 16 ms, about 62 frames a second, and anything above 1000 gives 0, so renderFrame never
        // sleeps.
        if (value > 0) {
            InputState.setRepeatLimit(frameDurationMs = 1000 / value);
        }
    }

    public void setGameArchiveRecordID(short gameArchiveRecordID) {
        // Listeners are told only when the id actually changes.
        if (this.gameArchiveRecordID != gameArchiveRecordID) {
            this.gameArchiveRecordID = gameArchiveRecordID;
            for (PersistentStore listener : gameArchiveListeners) {
                listener.onRecordChanged();
            }
        }
    }

    public void setGameForm(GameForm form) {
        setGameForm(form, false);
    }

    private byte gameLoadType;

    public void setGameLoadType(byte type) {
        gameLoadType = type;
    }

    /**
     * Move, down and up on the field all go through the same listener into mouseEvent.
     */
    public void setGameMouseEventControl(LabelWidget field) {
        field.setMouseMoveHandler(mouseMoveListener);
        field.setMouseDownHandler(mouseMoveListener);
        field.setMouseUpHandler(mouseMoveListener);
    }

    public void setInteractiveDialogForm(GameForm form, DialogStyle unchecked, DialogButton button) {
        ((InteractiveModule) modules[10]).open(form, unchecked, button);
    }

    /**
     * The relay sends charge results to the script function with this id.
     */
    public void setJsChargeCallback(String id) {
        chargeHandler = new RequestRelay(scriptEngine, id);
    }

    /**
     * The three script ids receive the load handler's open, load and close calls.
     */
    public void setJsGameLoadEventHandler(String openEventHandler, String loadEventHandler, String closeEventHandler) {
        gameLoadHandler = new GameLoadRelay(scriptEngine, openEventHandler, loadEventHandler, closeEventHandler);
    }

    /**
     * Replaces any earlier effect group, dropping the effects registered on it.
     */
    public void setJsNotifyUpdateUIEventHandler(String id) {
        updateUIHandler = new EffectGroup(scriptEngine, id);
    }

    public void setNoInteractiveDialogClickControls(LabelWidget... fields) {
        ((FontBase) modules[9]).setControls(fields);
    }

    public void setNoInteractiveDialogForm(int flag, GameForm form, DialogContent lower, DialogStyle unchecked) {
        FontBase dialogModule = ((FontBase) modules[9]);
        dialogModule.setDialog(flag, form, lower, unchecked);
    }

    public void setPlayerName(String label) {
        netAddin.setSaveLabel(label);
    }

    /**
     * Builds a sensor listener from the script id and registers it with the application for
     * sensorType.
     */
    public void setSensorEventListener(int sensorType, String id) {
        SensorListener listener = resourceLoader.loadSensor(id);
        application.dispatchEvent(sensorType, listener);
    }

    public void setShoppingForm(DialogButton leftButton, DialogButton rightButton, int rate, int value) {
        ((ShoppingModule) modules[11]).setup(leftButton, rightButton, rate, value);
    }

    public void setSuperSystemVariatesRecordID(short superSystemVariatesRecordID) {
        // On a change, game data is reset before the state stored under the new id is loaded; this
        // needs setResolution to have filled gameDataAddin and sceneAddin.
        if (this.superSystemVariatesRecordID != superSystemVariatesRecordID) {
            this.superSystemVariatesRecordID = superSystemVariatesRecordID;
            gameDataAddin.reset();
            sceneAddin.getSceneManager().loadState(this.superSystemVariatesRecordID, -1, "");
        }
    }

    public void setUpdateUIDigitalText(LabelWidget field, GameObject target, byte changeType, int targetIndex, short animationId) {
        updateUIHandler.setAnimationIdFor(field, target, changeType, targetIndex, animationId);
    }

    public void share() {
        application.onShow();
    }

    public void show(String id) {
        application.openUrl(id);
    }

    public void showAds(String adsID) {
        application.onMessage(adsID);
    }

    public void showGameEngineForm() {
        // Unlike setGameForm, the form built here gets only the paint listener, with no mouse-up,
        // mouse or dispose listeners.
        gameForm = new GameForm(0, 0, virtualWidth, virtualHeight);
        gameForm.removeBasePaintEvent();
        gameForm.setPaintListener(new DrawHandler() {
            @Override
            public void onDraw(Object form, DrawContext context) {
                gamePaint(form, context);
            }
        });
        gameForm.showDialog();
    }

    public void showInputDialog(String message, String title, String callback) {
        // The typed result goes to the callback that the resource loader builds from the script
        // id.
        ResultCallback inputListener = resourceLoader.loadResultCallback(callback);
        application.requestAuth(title, message, inputListener);
    }

    public void showMessageBox(String message, String title, String listener) {
        JsonValue listenerObject = resourceLoader.loadJson(listener);
        application.onBridgeCall(title, message, listenerObject);
    }

    public void showTips(String tipMsg, int layer, long fontId, long textSize, long textColor, long shadowColor, int delay) {
        showTips(tipMsg, layer, fontId, textSize, textColor, shadowColor, delay, null, -1);
    }

    public boolean soundEnableOnEntry() {
        return application.isSupported();
    }

    public void statisticalData(String eventId, String eventKey) {
        netAddin.reportStatistic(eventId, eventKey, null);
    }

    public void switchGameLoad(final int sceneId, final short x, final short y, final byte direction) {
        // Clears pause and input, removes sceneId from the map and marks load type 2 before the
        // load starts on its own thread; this method returns at once.
        paused = false;
        resetGameState();
        sceneAddin.removeScene(sceneId);
        setGameLoadType((byte) 2);
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadGameArchiveScene(sceneId, x, y, direction);
            }
        }).start();
    }

    public void switchSceneLoad(int sceneId, short x, short y, byte direction, int dialogId) {
        // Prepares like switchGameLoad, but loading waits until the dialog built from dialogId
        // closes, when SceneSwitchListener starts the thread; paused is cleared only then, by
        // loadGameArchiveScene.
        resetGameState();
        sceneAddin.removeScene(sceneId);
        setGameLoadType((byte) 2);
        GameForm dialog = AssetPath.getDialogFactory().createDialog(dialogId + "");
        dialog.setCloseListener(new SceneSwitchListener(this, sceneId, x, y, direction));
        dialog.showDialog();
        gameForm.hide();
    }

    public String translateText(String id) {
        return textAddin.translate(id);
    }

    public void updateResource(String sourceRootPath, String targetRootPath, String id) {
        // The relay reports update progress to the script function with this id.
        UpdateRelay handler = new UpdateRelay(scriptEngine, sourceRootPath, targetRootPath, id);
        netAddin.startUpdate(handler);
    }

    public void uploadData(HashMap<String, String> params, String url, boolean post) {
        AdLoader.AdLoadListener loadAdListener = resourceLoader.loadAdListener(url);
        netAddin.uploadData(params, loadAdListener, post);
    }

    public void uploadRankingData(String path, String rankName, String callback) {
        AdLoader.AdLoadListener listener = resourceLoader.loadAdListener(callback);
        netAddin.uploadRanking(path, rankName, listener);
    }

    public void viewRankingData(String listId) {
        netAddin.onError(listId);
    }

    public boolean watchIncentivizedAds(String chargeName, int callCount, Object callback) {
        return application.onCommand(chargeName, callCount, callback, chargeHandler);
    }

    public void addUpdateUIDigitalTextHandler(LabelWidget field, short target, byte changeType, int targetIndex, short animationId) {
        updateUIHandler.addEffectById(target, changeType, targetIndex, new DigitalTextEffect(field, animationId));
    }

    public void addUpdateUITextHandler(LabelWidget field, short target, byte changeType, int targetIndex) {
        updateUIHandler.addEffectById(target, changeType, targetIndex, new FormattedTextEffect(field));
    }

    /**
     * On a new thread, loads the archive state of gameArchiveRecordID at storeIndex, fires event
     * 1, then loads the stored scene at speed 2 with restart false; a failure in either step posts
     * gameLoadFailTask.
     */
    public void continueGameLoad(int storeIndex) {
        paused = false;
        resetGameState();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean loaded = false;
                SceneManager sceneManager = sceneAddin.getSceneManager();
                if (sceneAddin.getSceneManager().loadState(gameArchiveRecordID, storeIndex, "")) {
                    if (gameLoadHandler != null) {
                        gameLoadHandler.fireEvent(1);
                    }
                    if (loadScene(sceneManager.getSceneId(), sceneAddin.getMode(), false, gameLoadHandler, 2, 100)) {
                        loaded = true;
                    }
                }
                if (loaded) {
                    application.runOnMainThread(gameLoadedTask);
                } else {
                    application.runOnMainThread(gameLoadFailTask);
                }
            }
        }).start();
    }

    public void doCharge(String chargeName, String itemName, String userId, int mc, Object callback, boolean useCache) {
        application.onRequest(chargeName, itemName, userId, chargeHandler, mc, callback, useCache);
    }

    public void newGameLoad(final int startSceneId, final int mode) {
        paused = false;
        resetGameState();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Save info is applied on the worker before the scene loads with restart true, so
                // type 1 and 4 counters are reset as well.
                sceneAddin.applySaveInfo();
                if (loadScene(startSceneId, mode, true, gameLoadHandler, 1f, 100f)) {
                    application.runOnMainThread(sceneReadyTask);
                } else {
                    application.runOnMainThread(gameLoadFailTask);
                }
            }
        }).start();
    }

    public void removeUpdateUIHandler(short target, byte changeType, int targetIndex) {
        updateUIHandler.removeEffectById(target, changeType, targetIndex);
    }

    /**
     * Writes the current state into slot saveIndex of the gameArchiveRecordID record.
     */
    public void saveGameArchive(int saveIndex) {
        sceneAddin.getSceneManager().saveState(gameArchiveRecordID, saveIndex, "");
    }

    /**
     * consumed is passed on to the form's mouse listener, which unlike mouseMoveListener also
     * records whether the event lay inside the client area.
     */
    public void setGameForm(GameForm form, boolean consumed) {
        gameForm = form;
        gameForm.removeBasePaintEvent();
        gameForm.setMouseUpListener(mouseUpListener);
        gameForm.setPaintListener(paintListener);
        gameForm.setDisposeListener(disposeListener);
        gameForm.setMouseListener(new GameForm.MouseListener() {
            @Override
            public void onMouseEvent(MouseEvent event) {
                mouseEvent.setPositionAndType(event.getX(), event.getY(), event.getMouseType());
                mouseEvent.setInClient(event.isInClient());
            }
        }, consumed);
    }

    public void setUpdateUIDigitalText(LabelWidget field, short target, byte changeType, int targetIndex, short animationId) {
        updateUIHandler.setAnimationIdForId(field, target, changeType, targetIndex, animationId);
    }

    public void share(String localURL) {
        application.onHide(localURL);
    }

    public void showTips(String tipMsg, int layer, long fontId, long textSize, long textColor, long shadowColor, int delay, ActionFactory icon, int iconId) {

        // Long arguments are narrowed to int, keeping the low 32 bits; group 0 and, in the
        // showTipEx overloads, width -1 are what the shorter overloads fill in.
        TipManager.getInstance().showTip(tipMsg, (byte) 0, layer, (int) fontId, (int) textSize, (int) textColor, (int) shadowColor, delay, icon, iconId);
    }

    public boolean watchIncentivizedAds(String chargeName, int callCount, Object callback, String chargeCallback) {
        // The charge result goes to the callback built from this script id, not to chargeHandler.
        RequestCallback depository = resourceLoader.loadChargeCallback(chargeCallback);
        return application.onCommand(chargeName, callCount, callback, depository);
    }

    public TweenEffect addUpdateProgressBarHandler(TweenLabel field, short target, byte changeType, int targetIndex, int total, int duration) {
        TweenEffect effect = new TweenEffect(field, total, duration);
        updateUIHandler.addEffectById(target, changeType, targetIndex, effect);
        return effect;
    }

    public void doCharge(String chargeName, String itemName, String userId, int mc, Object callback, String chargeCallback) {
        RequestCallback depository = resourceLoader.loadChargeCallback(chargeCallback);
        application.onRequest(chargeName, itemName, userId, depository, mc, callback, false);
    }

    public void setNoInteractiveDialogForm(int flag, GameForm form, DialogContent upper, DialogStyle unchecked, DialogStyle checked) {
        FontBase dialogModule = ((FontBase) modules[9]);
        dialogModule.setDialog2(flag, form, upper, unchecked, checked);
    }

    public void showTips(String tipMsg, int layer, long fontId, long fontSize, long textColor, long shadowColor, int delay, int left, int top, int textSize) {
        showTips(tipMsg, layer, fontId, fontSize, textColor, shadowColor, delay, left, top, textSize, null, -1);
    }

    public void showTips(String tipMsg, int layer, long fontId, long fontSize, long textColor, long shadowColor, int delay, int left, int top, int textSize, ActionFactory icon, int iconId) {
        TipManager.getInstance().showTipEx(tipMsg, (byte) 0, layer, (int) fontId, (int) fontSize, (int) textColor, (int) shadowColor, delay, left, top, textSize, -1, icon, iconId);
    }

    public boolean watchIncentivizedAds(String chargeName, int callCount, Object callback, Object... chargeCallback) {
        return application.onCommandWithArgs(chargeName, callCount, callback, chargeHandler, chargeCallback);
    }

    public TweenEffect addUpdateProgressBarHandler(TweenLabel field, GameObject target, byte changeType, int targetIndex, GameObject valueGetter, byte valueType, int delay) {
        TweenEffect effect = new TweenEffect(field, valueGetter, valueType, delay);
        updateUIHandler.addEffect(target, changeType, targetIndex, effect);
        return effect;
    }

    public void setNoInteractiveDialogForm(int flag, GameForm form, DialogContent upper, DialogStyle unchecked, DialogStyle checked, DialogButton state) {
        FontBase dialogModule = ((FontBase) modules[9]);
        dialogModule.setDialog3(flag, form, upper, unchecked, checked, state);
    }

    public void showTips(String tipMsg, int layer, long fontId, long fontSize, long textColor, long shadowColor, int delay, int left, int top, int textSize, int width, ActionFactory icon, int iconId) {
        TipManager.getInstance().showTipEx(tipMsg, (byte) 0, layer, (int) fontId, (int) fontSize, (int) textColor, (int) shadowColor, delay, left, top, textSize, width, icon, iconId);
    }

    public boolean watchIncentivizedAds(String chargeName, int callCount, Object callback, String chargeCallback, Object... data) {
        RequestCallback depository = resourceLoader.loadChargeCallback(chargeCallback);
        return application.onCommandWithArgs(chargeName, callCount, callback, depository, data);
    }

    public void showTips(String tipMsg, byte group, int layer, long fontId, long fontSize, long textColor, long shadowColor, int delay, int left, int top, int textSize, int width, ActionFactory icon, int iconId) {
        TipManager.getInstance().showTipEx(tipMsg, group, layer, (int) fontId, (int) fontSize, (int) textColor, (int) shadowColor, delay, left, top, textSize, width, icon, iconId);
    }

    public TweenEffect addUpdateProgressBarHandler(TweenLabel field, short target, byte changeType, int targetIndex, short valueProviderId, byte valueType, int delay) {
        TweenEffect effect = new TweenEffect(field, valueProviderId, valueType, delay);
        updateUIHandler.addEffectById(target, changeType, targetIndex, effect);
        return effect;
    }

    public TweenEffect addUpdateProgressBarHandler(TweenLabel field, GameObject target, byte changeType, int targetIndex, GameObject valueGetter, byte valueType, int delay, GameObject valueGetter2, byte valueType2, int delay2) {
        TweenEffect effect = new TweenEffect(field, valueGetter, valueType, delay, valueGetter2, valueType2, delay2);
        updateUIHandler.addEffect(target, changeType, targetIndex, effect);
        return effect;
    }

    public TweenEffect addUpdateProgressBarHandler(TweenLabel field, short target, byte changeType, int targetIndex, short valueProviderId, byte valueType, int delay, short valueProviderId2, byte valueType2, int delay2) {
        TweenEffect effect = new TweenEffect(field, valueProviderId, valueType, delay, valueProviderId2, valueType2, delay2);
        updateUIHandler.addEffectById(target, changeType, targetIndex, effect);
        return effect;
    }

    /**
     * Persists the runtime frame counter as one long through PersistentStore.
     */
    class RuntimeSaver extends PersistentStore {

        @Override
        public void read(DataInputStream in) throws Exception {
            runtime = in.readLong();
            System.out.println("read runtime = " + runtime);
        }

        @Override
        public void write(DataOutputStream out) throws Exception {
            out.writeLong(runtime);
            System.out.println("write runtime = " + runtime);
        }

        // its own extension, so that it is not stored over the archive's record of the same number
        @Override
        protected String getExtension() {
            return ".a5";
        }
    }

}
