/*
 * Passes each result, its success flag and message, on to the named script function as two
 * arguments.
 */
package app.bridge;

import scripting.ScriptEngine;
import app.render.ResultCallback;

public class BoolStringRelay extends CallbackBase implements ResultCallback {
    public BoolStringRelay(ScriptEngine bridge, String methodName) {
        super(bridge, methodName);
    }

    @Override
    public void onResult(boolean ok, String message) {
        super.invoke(ok, message);
    }
}
