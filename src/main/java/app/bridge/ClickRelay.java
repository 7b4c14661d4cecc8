/*
 * Forwards every click to the bridge method named methodName with the source and its ClickInfo; a
 * failing call only prints a stack trace.
 */
package app.bridge;

import scripting.ScriptEngine;
import app.ui.ClickInfo;
import app.ui.ClickListener;

public class ClickRelay extends ClickListener {
    private ScriptEngine bridge;
    private String methodName;

    public ClickRelay(ScriptEngine bridge, String methodName) {
        this.bridge = bridge;
        this.methodName = methodName;
    }

    @Override
    public void onClick(Object source, ClickInfo info) {
        try {
            this.bridge.invoke(this.methodName, source, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
