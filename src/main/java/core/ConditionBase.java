/*
 * Base for event conditions: a subclass reads its parameters in load, then answers evaluate for an
 * owner. gameData is fetched from the App singleton at construction and cleared by dispose.
 */
package core;

import java.io.DataInputStream;

import app.map.GameVariables;
import app.pool.GameObject;
import data.item.GameData;
import engine.App;
import resources.Disposable;
import script.ConditionOwner;

/**
 * An event condition (the app.condition classes): load reads its parameters, evaluate tests it on
 * the event's owner.
 */
public abstract class ConditionBase implements Disposable {
    /**
     * Fetched when the object is built, so App and its game-data add-in must be set up before any
     * condition is created.
     */
    protected GameData gameData = App.getInstance().getGameDataAddin();

    public abstract void load(DataInputStream dis) throws Exception;

    public abstract boolean evaluate(ConditionOwner context);

    // Looks an object up in the owner's scene by its id.
    protected GameObject findObject(GameVariables vars, short objectId) {
        return vars.getActor(objectId);
    }

    @Override
    public void dispose() {
        gameData = null;
    }

    public String toString() {
        return getClass().getSimpleName();
    }
}
