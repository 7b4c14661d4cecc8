/*
 * switchState enters and leaves states, which toggles active, and each frame the current state is
 * prepared and then rendered. onSceneChanged hands a state its scene, and render draws nothing
 * while that scene is null. leave is the shared way for the dialog states to end themselves.
 */
package modules;

import app.map.GameVariables;
import app.render.Renderer;
import engine.App;
import engine.GameEngine;
import engine.tilemap.TileMap;
import events.EventInterpreter;
import game.anim.AnimationEngine;
import resources.Disposable;
import text.TextSystem;

/**
 * One state of the engine: entered and left by GameEngine.switchState, prepared (logic) and
 * rendered once per frame while it is the current state. Every state draws the current scene;
 * only the running game (state 0) moves it on.
 */
public abstract class Module implements Disposable {
    protected GameVariables scene;
    protected boolean active;

    public void enter() {
        active = true;
    }

    public void exit() {
        active = false;
    }

    public abstract void prepare();

    public void render(Renderer graphics) {
        if (scene != null) {
            scene.render(graphics);
            // the running animations (add-in 9) over the scene, with the scene's camera
            int cameraX = TileMap.getCameraX() - TileMap.getOffsetX();
            int cameraY = TileMap.getCameraY() - TileMap.getOffsetY();
            AnimationEngine animations = (AnimationEngine) getEngine().getAddin(9);
            animations.drawSpritesAt(graphics, cameraX, cameraY, TileMap.getViewWidth(), TileMap.getViewHeight(), 0, 0);
            // the floating texts of the objects over them
            TextSystem.get().draw(graphics, cameraX, cameraY);
        }
    }

    public void onSceneChanged(GameVariables scene) {
        this.scene = scene;
    }

    protected GameEngine getEngine() {
        return App.getEngine();
    }

    /**
     * Ends the current dialog state: back to the event that opened it (which goes on after its
     * waiting command), else to the running game. A dialog left open by a state that is no longer
     * current closes alone.
     */
    protected void leave() {
        // Only the current, active state may switch; calls from a state that has been left return
        // here.
        if (!active) {
            return;
        }
        GameEngine engine = getEngine();
        EventInterpreter events = engine.getScriptAddin();
        if (events != null && events.isRunning()) {
            // resume comes before the switch to state 1, whose prepare then runs the event's next
            // commands.
            events.resume();
            engine.switchState(1);
        } else {
            engine.switchState(0);
        }
    }

    @Override
    public void dispose() {
        scene = null;
    }
}
