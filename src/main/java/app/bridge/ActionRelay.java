/*
 * Adapts ActionHandler to a ScriptEngine: each onAction call hands its source and ActionInfo to
 * the bridge method named callbackName.
 */
package app.bridge;

import scripting.ScriptEngine;
import app.handlers.ActionHandler;
import app.handlers.ActionInfo;

/**
 * Routes action events to the bridge method named by callbackName.
 */
public class ActionRelay extends ActionHandler {
    private ScriptEngine bridge;
    /**
     * Public and read on every event, so assigning a new name redirects later actions without
     * replacing the relay.
     */
    public String callbackName;

    public ActionRelay(ScriptEngine bridge, String callbackName) {
        this.bridge = bridge;
        this.callbackName = callbackName;
    }

    @Override
    public void onAction(Object source, ActionInfo info) {
        // An Exception from the callback is printed here and not rethrown to the caller.
        try {
            this.bridge.invoke(this.callbackName, source, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
