/*
 * Switches the engine back to a given state through one static call, keeping no state of its own.
 */
package app.protocol;

import engine.App;

/**
 * Opens an event's dialog list at once: the list state has taken the list, and the engine goes
 * back to the given state (1, the event's) while the list stays shown, so the event goes on.
 */
class DialogHelper {

    static void show(byte state) {
        App.getEngine().switchState(state);
    }
}
