/*
 * Calls a draw callback either directly on a target object by reflection or, when there is no
 * target or no matching method, through the bridge by name. The constructor decides the path once,
 * so it stays fixed for the relay's life. Exceptions from either path are printed and swallowed,
 * so drawing goes on.
 */
package app.bridge;

import scripting.ScriptEngine;
import app.ui.DrawContext;
import app.ui.DrawHandler;
import events.ConditionUtil;
import java.lang.reflect.Method;

public class ReflectiveDrawRelay extends DrawHandler {
    private ScriptEngine bridge;
    private String methodName;
    private Object target;
    /**
     * Null when target is null or has no matching method; then every draw goes through
     * bridge.invoke with methodName.
     */
    private Method targetMethod;

    public ReflectiveDrawRelay(ScriptEngine bridge, Object target, String methodName) {
        this.bridge = bridge;
        this.methodName = methodName;
        this.target = target;

        // Prefer a direct method on the target; otherwise fall back to the bridge by name.
        if (this.target != null) {
            // The signature must be (Object, DrawContext) to match onDraw. If no method matches,
            // targetMethod stays null.
            this.targetMethod = ConditionUtil.findMethod(this.target, this.methodName, Object.class, DrawContext.class);
            if (this.targetMethod != null) {
                // Allows calling a matching method that is not public.
                this.targetMethod.setAccessible(true);
            }
        }
    }

    @Override
    public void onDraw(Object source, DrawContext context) {
        try {
            // The method is resolved once in the constructor and is not looked up again per draw.
            if (this.targetMethod != null) {
                // Method.invoke wraps an exception thrown by the target in
                // InvocationTargetException, which the catch below prints.
                this.targetMethod.invoke(this.target, source, context);
            } else {
                // Also reached when a target was given but lacked a matching method, so the bridge
                // must then know methodName.
                bridge.invoke(this.methodName, source, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
