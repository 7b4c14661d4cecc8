package app.bridge;

import scripting.Settings2;
import app.render.SensorListener;

public class FloatArrayRelay extends CallbackBase implements SensorListener {
    public FloatArrayRelay(Settings2 bridge, String methodName) {
        super(bridge, methodName);
    }

    @Override
    public void onSensorValues(int type, float[] values) {
        super.invoke(type, values);
    }
}
