/*
 * Host-side callbacks for event logging, pause, resume and destroy notifications, and generic call
 * handling.
 */
package app.host;

public interface HostCallback {

    public static final Object[] EMPTY_ARGS = {};

    public void logEvent(String eventName, Object... params);

    public void onPause();
    public void onResume();
    public void onDestroy();

    public Object handleCall(Object intent, Object callback);

}
