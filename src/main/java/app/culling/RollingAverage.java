/*
 * Keeps the last N samples in a ring buffer, where writeIndex wraps to 0 after the last slot, and
 * averages them.
 */
package app.culling;

public final class RollingAverage {
	int count = 0;
	float average = 0;
	float[] values;
	boolean dirty = true;
	int writeIndex;
	public RollingAverage(int sampleNumber) {
		values = new float[sampleNumber];
	}
	public void reset() {
		count = 0;
		writeIndex = 0;
		for (int z = 0; z < values.length;z++) {
			values[z] = 0;
		}
		dirty = true;
	}
	public boolean isFull() {
		return count >= values.length;
	}
	public void add(float n) {
		if (count < values.length) count++;
		values[writeIndex++] = n;
		if (writeIndex > values.length - 1) writeIndex = 0; 
		dirty = true;
	}
	public float getAverage() {
		// Returns 0 until N samples are stored; the sum is recomputed only after add or reset.
		// With N=3, adding 1,2,3 gives 2, and then adding 6 replaces the 1, giving 11/3.
		if (isFull()) {
			if (dirty) {
				float sum = 0;
				for (int z = 0; z < values.length;z++) {
					sum += values[z];
				}
				average = (sum / values.length);
				dirty = false;
			}
			return average;
		}
		else return 0;
	}
}
