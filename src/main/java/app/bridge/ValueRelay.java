/*
 * Forwards each value change to the bridge method named methodName with the source and the
 * ValueInfo; failures are printed, not rethrown.
 */
package app.bridge;

import scripting.ScriptEngine;
import app.handlers.ValueHandler;
import app.handlers.ValueInfo;

public class ValueRelay extends ValueHandler {
    private ScriptEngine bridge;
    private String methodName;

    public ValueRelay(ScriptEngine bridge, String methodName) {
        this.bridge = bridge;
        this.methodName = methodName;
    }

    @Override
    public void onValue(Object source, ValueInfo valueInfo) {
        try {
            this.bridge.invoke(this.methodName, source, valueInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
