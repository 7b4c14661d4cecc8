package app.bridge;

import scripting.Settings2;
import app.render.ResultCallback;

public class BoolStringRelay extends CallbackBase implements ResultCallback {
    public BoolStringRelay(Settings2 bridge, String methodName) {
        super(bridge, methodName);
    }

    @Override
    public void onResult(boolean ok, String message) {
        super.invoke(ok, message);
    }
}
