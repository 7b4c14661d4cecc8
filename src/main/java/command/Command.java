/*
 * Base class for every event command: it supplies a no-op dispose, a toString that gives the class
 * name, and a helper that resolves a unit id through GameVariables.getActor.
 */
package command;

import java.io.DataInputStream;

import app.map.GameVariables;
import app.pool.GameObject;
import resources.Disposable;

/**
 * One step of an event's command list, built by a registry's getSecondary. read takes the
 * parameters from the event stream; execute returns 0 to go on with the next command and 1 to
 * suspend the event on this command (EventInterpreter runs it again, or resume goes past it).
 */
public abstract class Command implements Disposable {

    public abstract void read(DataInputStream in) throws Exception;

    public abstract byte execute(Context context);

    // Looks a unit up in the owner's scene by its id.
    protected GameObject findUnit(GameVariables vars, short unitId) {
        return vars.getActor(unitId);
    }

    @Override
    public void dispose() {
    }

    /**
     * Gives the simple class name, so a command prints as its type and shows none of its
     * parameters.
     */
    public String toString() {
        return getClass().getSimpleName();
    }
}
