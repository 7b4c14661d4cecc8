/*
 * Receives sensor readings; ShakeDetector passes its mode as type, along with the raw values.
 */
package app.render;

public abstract interface SensorListener {
	public abstract void onSensorValues(int type, float[] values);
}
