package app.bridge;

import scripting.ScriptEngine;
import net.AdLoader;

public class StringEventRelay extends CallbackBase implements AdLoader.AdLoadListener {
    public StringEventRelay(ScriptEngine bridge, String methodName) {
        super(bridge, methodName);
    }

    @Override
    public void onResult(int type, String id) {
        super.invoke(type, id);
    }
}
