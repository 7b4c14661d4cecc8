package app.bridge;

import app.settings.Settings2;
import ads.AdLoader;

public class StringEventRelay extends CallbackBase implements AdLoader.AdLoadListener {
    public StringEventRelay(Settings2 bridge, String methodName) {
        super(bridge, methodName);
    }

    @Override
    public void onAdLoad(int type, String id) {
        super.invoke(type, id);
    }
}
