/*
 * Worker body that loads the listener's scene through GameEngine.loadGameArchiveScene with its
 * stored position and direction.
 */
package engine;

/**
 * 场景切换任务
 **/
class SceneSwitchTask implements Runnable {
    private final SceneSwitchListener listener;

    SceneSwitchTask(SceneSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.engine.loadGameArchiveScene(listener.sceneId, listener.x, listener.y, listener.direction);
    }
}
