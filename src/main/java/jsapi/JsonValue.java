/*
 * Binds a script engine and a method name through CallbackBase and adds no behaviour of its own.
 */
package jsapi;

import app.bridge.CallbackBase;
import scripting.ScriptEngine;

/**
 * A script function handed to the platform or the network by name (exit callback, message box,
 * JSON reply); calling it runs the function with the given values.
 */
public class JsonValue extends CallbackBase {
    public JsonValue(ScriptEngine bridge, String methodName) {
        super(bridge, methodName);
    }
}
