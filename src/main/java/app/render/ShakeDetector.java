/*
 * Forwards accelerometer readings from Android's SensorManager to a SensorListener. start
 * registers at game rate, and stop or dispose unregisters. setListener picks the mode and the
 * target and can be changed while running. Readings are dropped while no listener is set.
 */
package app.render;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.garnevel.reservoir.head.Application;

import resources.Disposable;

public class ShakeDetector implements SensorEventListener, Disposable {
	private SensorListener listener;
	private Sensor sensor;
	private SensorManager sensorManager;
	private int mode;

	public ShakeDetector(Application context) {
		this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	    this.sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}
	
	public void stop() {
		this.sensorManager.unregisterListener(this);
	}

	public void setListener(int mode, SensorListener listener) {
		this.mode = mode;
		this.listener = listener;
	}
	
	public void start() {
		this.sensorManager.registerListener(this, this.sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (this.listener != null) {
            float[] values = event.values;
            
			// Modes other than 0 and 1 forward nothing.
			switch (this.mode) {
					case 0: {
						float x = values[0];
						float y = values[1];
						float z = values[2];
						
						// Mode 0 only reports strong movement on any axis
						if ((Math.abs(x) > 19 || Math.abs(y) > 19 || Math.abs(z) > 19)) {
							this.listener.onSensorValues(this.mode, values);
						}
						
						break;
					}
					case 1: {
						this.listener.onSensorValues(this.mode, values);
					}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	@Override
	public void dispose() {
		stop();
	}
}
