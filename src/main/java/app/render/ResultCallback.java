/*
 * Receives a success flag and a result string when an operation completes.
 */
package app.render;

public abstract interface ResultCallback {
	public abstract void onResult(boolean success, String result_data);
}
