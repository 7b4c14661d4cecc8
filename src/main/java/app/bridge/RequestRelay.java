/*
 * Forwards request events, type, code and value, to a named bridge method, then refreshes Tileset
 * after every one.
 */
package app.bridge;

import scripting.ScriptEngine;
import request.RequestCallback;
import input.Tileset;

public class RequestRelay extends CallbackBase implements RequestCallback {
    public RequestRelay(ScriptEngine bridge, String methodName) {
        super(bridge, methodName);
    }

    @Override
    public void onEvent(int type, int code, Object value) {
        super.invoke(type, code, value);
        // Runs after every event, even if the callback failed, since invoke catches exceptions.
        Tileset.refresh();
    }
}
