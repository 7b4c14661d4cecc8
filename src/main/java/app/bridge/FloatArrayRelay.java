/*
 * Forwards each sensor update, its integer type and value array, to the named script function as
 * two arguments.
 */
package app.bridge;

import scripting.ScriptEngine;
import app.render.SensorListener;

public class FloatArrayRelay extends CallbackBase implements SensorListener {
    public FloatArrayRelay(ScriptEngine bridge, String methodName) {
        super(bridge, methodName);
    }

    @Override
    public void onSensorValues(int type, float[] values) {
        super.invoke(type, values);
    }
}
