/*
 * Base for relays that call one named script function through a script engine with the arguments a
 * subclass supplies; dispose drops the engine and the name.
 */
package app.bridge;

import scripting.ScriptEngine;
import resources.Disposable;

public abstract class CallbackBase implements Disposable {
    protected String methodName;
    private ScriptEngine bridge;

    public CallbackBase(ScriptEngine bridge, String methodName) {
        this.bridge = bridge;
        this.methodName = methodName;
    }

    public Object invoke(Object... args) {
        try {
            return this.bridge.invoke(this.methodName, args);
        } catch (Exception e) {
            // Errors are printed, not thrown, so callers see null instead.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void dispose() {
        this.bridge = null;
        this.methodName = null;
    }

    public boolean matchesName(String methodName) {
        return this.methodName.equals(methodName);
    }
}
