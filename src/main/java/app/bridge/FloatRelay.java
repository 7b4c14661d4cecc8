package app.bridge;

import scripting.ScriptEngine;
import app.callbacks.FloatCallback;

public class FloatRelay extends CallbackBase implements FloatCallback {
    public FloatRelay(ScriptEngine bridge, String methodName) {
        super(bridge, methodName);
    }

    @Override
    public void onValue(int value) {
        super.invoke(value);
    }
}
