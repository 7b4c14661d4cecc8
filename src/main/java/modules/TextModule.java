/*
 * Each frame runs the event interpreter's execute. A false result, or no interpreter, switches to
 * engine.nextState, but only while this state is active, so the switch happens once.
 */
package modules;

import engine.GameEngine;
import events.EventInterpreter;

/**
 * State 1, the pause while an event runs: the scene stands still and the event's commands run,
 * until the event ends; then the engine goes back to the state it left (GameEngine.nextState).
 */
public class TextModule extends Module {

    @Override
    public void prepare() {
        GameEngine engine = getEngine();
        EventInterpreter events = engine.getScriptAddin();
        if (events == null || !events.execute()) {
            if (active) {
                engine.switchState(engine.nextState);
            }
        }
    }
}
