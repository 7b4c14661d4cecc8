/*
 * Forwards each frame action to the bridge method named methodName with the source and the
 * FrameAction; failures are printed, not rethrown to callers.
 */
package app.bridge;

import scripting.ScriptEngine;
import app.ui.FrameAction;
import app.ui.FrameActionList;

public class FrameActionRelay extends FrameActionList {
    private ScriptEngine bridge;
    private String methodName;

    public FrameActionRelay(ScriptEngine bridge, String methodName) {
        this.bridge = bridge;
        this.methodName = methodName;
    }

    @Override
    public void onAction(Object source, FrameAction event) {
        try {
            this.bridge.invoke(this.methodName, source, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
