package app.bridge;

import scripting.Settings2;
import app.handlers.ValueHandler;
import app.handlers.ValueInfo;

public class LuaResultRelay extends ValueHandler {
    private Settings2 bridge;
    private String methodName;

    public LuaResultRelay(Settings2 bridge, String methodName) {
        this.bridge = bridge;
        this.methodName = methodName;
    }

    @Override
    public void onValue(Object source, ValueInfo valueInfo) {
        try {
            this.bridge.invoke(this.methodName, source, valueInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
