/*
 * Forwards every onFrame call to the bridge method named methodName with the source and the
 * Sentinel; failures are printed and swallowed.
 */
package app.bridge;

import scripting.ScriptEngine;
import app.ui.FrameHandler;
import app.ui.Sentinel;

public class FrameRelay extends FrameHandler {
    /**
     * Public, and read on each frame, so changing it redirects later calls.
     */
    public String methodName;
    private ScriptEngine bridge;

    public FrameRelay(ScriptEngine bridge, String methodName) {
        this.bridge = bridge;
        this.methodName = methodName;
    }

    @Override
    public void onFrame(Object source, Sentinel sentinel) {
        try {
            this.bridge.invoke(this.methodName, source, sentinel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
