package app.bridge;

import scripting.Settings2;
import app.ui.FrameAction;
import app.ui.FrameActionList;

public class OcmEventRelay extends FrameActionList {
    private Settings2 bridge;
    private String methodName;

    public OcmEventRelay(Settings2 bridge, String methodName) {
        this.bridge = bridge;
        this.methodName = methodName;
    }

    @Override
    public void onAction(Object source, FrameAction event) {
        try {
            this.bridge.invoke(this.methodName, source, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
