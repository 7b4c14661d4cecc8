/*
 * Tests arguments by calling the named script function; only a returned Boolean true passes, so
 * the null from a failed call fails.
 */
package app.bridge;

import scripting.ScriptEngine;
import app.callbacks.ObjectsPredicate;

public class VarArgsPredicate extends CallbackBase implements ObjectsPredicate {
    public VarArgsPredicate(ScriptEngine bridge, String callback) {
        super(bridge, callback);
    }

    @Override
    public boolean test(Object... args) {
        return Boolean.TRUE.equals(super.invoke(args));
    }

}
