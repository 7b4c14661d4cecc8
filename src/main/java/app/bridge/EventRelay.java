/*
 * Forwards every event to the bridge method named methodName with the source and the Event;
 * failures are printed, not rethrown.
 */
package app.bridge;

import scripting.ScriptEngine;
import app.ui.Event;
import app.ui.EventHandler;

public class EventRelay extends EventHandler {
    private ScriptEngine bridge;
    private String methodName;

    public EventRelay(ScriptEngine bridge, String methodName) {
        this.bridge = bridge;
        this.methodName = methodName;
    }

    @Override
    public void onEvent(Object source, Event event) {
        try {
            this.bridge.invoke(this.methodName, source, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
