/*
 * Forwards every control event to the bridge method named methodName with the source and the
 * ControlItem; failures are printed, not rethrown.
 */
package app.bridge;

import scripting.ScriptEngine;
import app.ui.ControlHandler;
import app.ui.ControlItem;

public class ControlRelay extends ControlHandler {
    private ScriptEngine bridge;
    private String methodName;

    public ControlRelay(ScriptEngine bridge, String methodName) {
        this.bridge = bridge;
        this.methodName = methodName;
    }

    @Override
    public void onControl(Object source, ControlItem control) {
        try {
            bridge.invoke(this.methodName, source, control);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
