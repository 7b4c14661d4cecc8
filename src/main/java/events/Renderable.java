/*
 * Every method has a default, so implementers override only what they need; render runs update and
 * then syncPipeline, and resume falls through to onPause.
 */
package events;

/**
 * A screen that the GL listener drives once per frame (render) and on resume; add-ins are
 * renderables that need none of it.
 */
public interface Renderable {

    /**
     * @param delta seconds since the game started
     */
    default void render(float delta) {
        update(delta);
        syncPipeline();
    }

    default void update(float delta) {
    }

    default void syncPipeline() {
    }

    default void onPause() {
    }

    default void resume() {
        onPause();
    }
}
