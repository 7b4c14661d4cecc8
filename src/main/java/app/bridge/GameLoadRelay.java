/*
 * Adapts SceneData callbacks to bridge calls: fireEvent sends the event code to eventName,
 * setValue sends index and object to valueName, and close calls closeName with no arguments.
 * setPendingValue stores a method name that firePending later runs by name. dispose nulls the
 * bridge, so any callback made afterwards fails inside its try block and only prints a stack
 * trace.
 */
package app.bridge;

import scripting.ScriptEngine;
import app.pool.GameObject;
import app.scene.SceneData;

/**
 * Forwards scene events to three named bridge callbacks. pendingValue names a fourth callback, run
 * later by firePending.
 */
public class GameLoadRelay extends SceneData {
    public String eventName;
    public String valueName;
     public String closeName;
    private ScriptEngine bridge;
    /**
     * Set only through setPendingValue; while null, firePending does nothing.
     */
    public String pendingValue;


    /**
     * pendingValue is not set here, so firePending is a no-op until setPendingValue is called.
     */
    public GameLoadRelay(ScriptEngine bridge, String eventName, String valueName, String closeName) {
        this.bridge = bridge;
        this.eventName = eventName;
        this.valueName = valueName;
        this.closeName = closeName;
    }

    @Override
    public void fireEvent(int event) {
        try {
            this.bridge.invoke(this.eventName, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void firePending() {
        // A null pendingValue makes this a no-op. The value stays set after firing, so each call
        // invokes it again.
        if (this.pendingValue != null) {
            try {
                // pendingValue is used as a method name and invoked with no arguments.
                this.bridge.invoke(this.pendingValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setValue(int index, GameObject value) {
        try {
            // Passes the index and the object as two bridge arguments, in that order.
            this.bridge.invoke(this.valueName, index, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPendingValue(String value) {
        // Replaces any earlier pending name; passing null turns firePending back into a no-op.
        this.pendingValue = value;
    }

    @Override
    public void dispose() {
        // pendingValue is left as it is, while the names and bridge are cleared.
        this.bridge = null;
        this.eventName = null;
        this.valueName = null;
        this.closeName = null;
    }

    @Override
    public void close() {
        try {
            this.bridge.invoke(this.closeName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
