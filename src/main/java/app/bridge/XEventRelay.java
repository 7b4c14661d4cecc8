package app.bridge;

import scripting.Settings2;
import app.ui.Event;
import app.ui.EventHandler;

public class XEventRelay extends EventHandler {
    private Settings2 bridge;
    private String methodName;

    public XEventRelay(Settings2 bridge, String methodName) {
        this.bridge = bridge;
        this.methodName = methodName;
    }

    @Override
    public void onEvent(Object source, Event event) {
        try {
            this.bridge.invoke(this.methodName, source, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
