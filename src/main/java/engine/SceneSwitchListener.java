/*
 * Holds the scene id, position and direction for a delayed scene switch; when its frame event
 * fires it starts a thread running SceneSwitchTask, which calls loadGameArchiveScene with them.
 */
package engine;

import app.ui.FrameHandler;
import app.ui.Sentinel;

/**
 * 场景切换监听器
 * 切换场景
 */
class SceneSwitchListener extends FrameHandler {
    final byte direction;
    final short y;
    final short x;
    final int sceneId;
    final GameEngine engine;

    SceneSwitchListener(GameEngine engine, int sceneId, short x, short y, byte direction) {
        this.engine = engine;
        this.sceneId = sceneId;
        this.x = x;
        this.y = y;
        this.direction = direction;
    }

    @Override
    public void onFrame(Object form, Sentinel sentinel) {
        new Thread(new SceneSwitchTask(this)).start();
    }
}
