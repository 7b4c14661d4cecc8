/*
 * Hands each single-argument listener event straight to the named script function as its only
 * argument.
 */
package app.bridge;

import scripting.ScriptEngine;
import app.listeners.SingleArgListener;

public class SingleArgRelay extends CallbackBase implements SingleArgListener {
    public SingleArgRelay(ScriptEngine bridge, String methodName) {
        super(bridge, methodName);
    }

    @Override
    public void onArg(Object arg) {
        super.invoke(arg);
    }
}
