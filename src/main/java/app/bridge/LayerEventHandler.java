package app.bridge;

import scripting.ScriptEngine;
import listeners.UpdateListener;

/**
 * Routes update progress, status and completion to three separately named bridge methods.
 */
public class LayerEventHandler extends UpdateListener {
    public String valueName;
    public String eventName;
    public String closeName;
    private ScriptEngine bridge;

    public LayerEventHandler(ScriptEngine bridge, String eventName, String valueName, String closeName) {
        this.bridge = bridge;
        this.eventName = eventName;
        this.valueName = valueName;
        this.closeName = closeName;
    }

    @Override
    public void onProgress(int w1, int w2, int w3, int w4, String text) {
        try {
            // The four ints and the text are passed in order as five bridge arguments.
            this.bridge.invoke(this.eventName, w1, w2, w3, w4, text);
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
