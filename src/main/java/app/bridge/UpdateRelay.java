/*
 * Maps UpdateListener calls to three bridge names: progress goes to the first constructor name
 * (eventName), completion to the second (valueName) and status to the third (closeName). Each call
 * catches and prints its own exception, so one failing callback does not stop later updates.
 */
package app.bridge;

import scripting.ScriptEngine;
import listeners.UpdateListener;

/**
 * Routes update progress, status and completion to three separately named bridge methods.
 */
public class UpdateRelay extends UpdateListener {
    /**
     * Called by onComplete, not by progress or status.
     */
    public String valueName;
    /**
     * Called by onProgress with five arguments.
     */
    public String eventName;
    /**
     * Called by onStatus with its one String argument.
     */
    public String closeName;
    private ScriptEngine bridge;

    public UpdateRelay(ScriptEngine bridge, String eventName, String valueName, String closeName) {
        this.bridge = bridge;
        this.eventName = eventName;
        this.valueName = valueName;
        this.closeName = closeName;
    }

    @Override
    public void onProgress(int downloaded, int total, int index, int count, String file) {
        try {
            // The four ints and the file name are passed in order as five bridge arguments.
            this.bridge.invoke(this.eventName, downloaded, total, index, count, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStatus(String args) {
        try {
            this.bridge.invoke(this.closeName, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        try {
            // The value callback is called with no arguments.
            this.bridge.invoke(this.valueName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
