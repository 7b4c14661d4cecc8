/*
 * Calls a mouse callback either directly on a target object by reflection or, when there is no
 * target or no matching method, through the bridge by name. The constructor picks the path once
 * and it never changes afterwards. Exceptions from either path are printed and swallowed, so event
 * delivery goes on.
 */
package app.bridge;

import scripting.ScriptEngine;
import app.ui.MouseEvent;
import app.ui.MouseEventListener;
import events.ConditionUtil;
import java.lang.reflect.Method;

public class ReflectiveMouseRelay extends MouseEventListener {
    private String methodName;
    private ScriptEngine bridge;
    private Object target;
    /**
     * Null when target is null or lacks a matching method; every event then goes through
     * bridge.invoke with methodName.
     */
    private Method targetMethod;

    public ReflectiveMouseRelay(ScriptEngine bridge, Object target, String methodName) {
        this.bridge = bridge;
        this.methodName = methodName;
        this.target = target;

        // Prefer a direct method on the target; otherwise fall back to the bridge by name.
        if (this.target != null) {
            // The signature must be (Object, MouseEvent) to match onMouseEvent. If no method
            // matches, targetMethod stays null.
            this.targetMethod = ConditionUtil.findMethod(this.target, this.methodName, Object.class, MouseEvent.class);
            if (this.targetMethod != null) {
                // Allows calling a matching method that is not public.
                this.targetMethod.setAccessible(true);
            }
        }
    }

    @Override
    public void onMouseEvent(Object source, MouseEvent event) {
        try {
            // The method is resolved once in the constructor and is not looked up again per event.
            if (this.targetMethod != null) {
                // Method.invoke wraps an exception thrown by the target in
                // InvocationTargetException, which the catch below prints.
                this.targetMethod.invoke(this.target, source, event);
            } else {
                // Also reached when a target was given but had no matching method, so the bridge
                // must then know methodName.
                bridge.invoke(this.methodName, source, event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
