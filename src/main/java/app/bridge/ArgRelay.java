package app.bridge;

import scripting.Settings2;
import app.ui.ControlHandler;
import app.ui.ControlItem;

public class ArgRelay extends ControlHandler {
    private Settings2 bridge;
    private String methodName;

    public ArgRelay(Settings2 bridge, String methodName) {
        this.bridge = bridge;
        this.methodName = methodName;
    }

    @Override
    public void onControl(Object source, ControlItem control) {
        try {
            bridge.invoke(this.methodName, source, control);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
