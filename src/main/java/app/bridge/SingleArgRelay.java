package app.bridge;

import scripting.Settings2;
import app.listeners.SingleArgListener;

public class SingleArgRelay extends CallbackBase implements SingleArgListener {
    public SingleArgRelay(Settings2 bridge, String methodName) {
        super(bridge, methodName);
    }

    @Override
    public void onArg(Object arg) {
        super.invoke(arg);
    }
}
