/*
 * Forwards each mouse event to the bridge method named methodName with the source and the
 * MouseEvent; failures are printed and not rethrown to the caller.
 */
package app.bridge;

import scripting.ScriptEngine;
import app.ui.MouseEvent;
import app.ui.MouseEventHandler;

public class MouseEventRelay extends MouseEventHandler {
    private ScriptEngine bridge;
    private String methodName;

    public MouseEventRelay(ScriptEngine bridge, String methodName) {
        this.bridge = bridge;
        this.methodName = methodName;
    }

    @Override
    public void onMouseEvent(Object source, MouseEvent event) {
        try {
            this.bridge.invoke(this.methodName, source, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
