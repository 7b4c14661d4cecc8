/*
 * Relays each pair event, the key and its Pairs collection, to the named script function as two
 * arguments.
 */
package app.bridge;

import scripting.ScriptEngine;
import app.pairs.Key;
import app.pairs.Pairs;

public class PairCallback extends CallbackBase implements Pairs.PairListener {
    public PairCallback(ScriptEngine bridge, String methodName) {
        super(bridge, methodName);
    }

    @Override
    public void onPair(Key key, Pairs items) {
        super.invoke(key, items);
    }
}
