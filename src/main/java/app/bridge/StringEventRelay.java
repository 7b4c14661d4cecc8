package app.bridge;

import scripting.Settings2;
import net.AdLoader;

public class StringEventRelay extends CallbackBase implements AdLoader.AdLoadListener {
    public StringEventRelay(Settings2 bridge, String methodName) {
        super(bridge, methodName);
    }

    @Override
    public void onResult(int type, String id) {
        super.invoke(type, id);
    }
}
