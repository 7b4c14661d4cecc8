/*
 * Forwards each int value to the named bridge method through the inherited invoke.
 */
package app.bridge;

import scripting.ScriptEngine;
import app.callbacks.IntCallback;

public class IntRelay extends CallbackBase implements IntCallback {
    public IntRelay(ScriptEngine bridge, String methodName) {
        super(bridge, methodName);
    }

    @Override
    public void onValue(int value) {
        super.invoke(value);
    }
}
