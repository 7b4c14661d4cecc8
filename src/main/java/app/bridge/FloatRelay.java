package app.bridge;

import scripting.Settings2;
import app.callbacks.FloatCallback;

public class FloatRelay extends CallbackBase implements FloatCallback {
    public FloatRelay(Settings2 bridge, String methodName) {
        super(bridge, methodName);
    }

    @Override
    public void onValue(int value) {
        super.invoke(value);
    }
}
