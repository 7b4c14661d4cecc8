/*
 * Calls a tick callback on a RateLimitedHandler either directly on a target object by reflection
 * or, when there is no target or no match, through the bridge by name. The interval goes unchanged
 * to the base class, and the path is chosen once in the constructor. Exceptions from either path
 * are printed and swallowed.
 */
package app.bridge;

import scripting.ScriptEngine;
import app.ui.RateLimitedHandler;
import app.ui.TickCounter;
import events.ConditionUtil;
import java.lang.reflect.Method;

public class ReflectiveTickRelay extends RateLimitedHandler {
    private String methodName;
    private ScriptEngine bridge;
    private Object target;
    /**
     * Null when target is null or lacks a matching method; onReady then always uses the bridge.
     */
    private Method targetMethod;

    public ReflectiveTickRelay(ScriptEngine bridge, Object target, String methodName, int interval) {
        // The interval is handed to the base class before the method lookup runs.
        super(interval);
        this.bridge = bridge;
        this.methodName = methodName;
        this.target = target;

        // Prefer a direct method on the target; otherwise fall back to the bridge by name.
        if (this.target != null) {
            // The signature must be (Object, TickCounter) to match onReady. If no method matches,
            // targetMethod stays null.
            this.targetMethod = ConditionUtil.findMethod(this.target, this.methodName, Object.class, TickCounter.class);
            if (this.targetMethod != null) {
                // Allows calling a matching method that is not public.
                this.targetMethod.setAccessible(true);
            }
        }
    }

    @Override
    public void onReady(Object source, TickCounter counter) {
        try {
            // Resolved once in the constructor and never looked up again per call.
            if (this.targetMethod != null) {
                // Method.invoke wraps a target's exception in InvocationTargetException, which the
                // catch below prints.
                this.targetMethod.invoke(this.target, source, counter);
            } else {
                bridge.invoke(this.methodName, source, counter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
