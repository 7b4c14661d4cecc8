/*
 * Abstract receiver of a game load's progress. Subclasses implement the five callbacks and
 * Disposable, and the engine decides when each one is called.
 */
package app.scene;

import app.pool.GameObject;
import resources.Disposable;

/**
 * Receives the steps of a game load: the engine reports the load step (fireEvent), each finished
 * stage with the player (setValue), the end (firePending) and a failure (close).
 */
public abstract class SceneData implements Disposable {

    public abstract void fireEvent(int event);

    public abstract void firePending();

    public abstract void setValue(int index, GameObject value);

    public abstract void setPendingValue(String value);

    public abstract void close();
}
