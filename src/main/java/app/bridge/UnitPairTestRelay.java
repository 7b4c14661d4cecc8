/*
 * Answers UnitPairTest for two Items by calling a named bridge method and accepting only a true
 * result.
 */
package app.bridge;

import scripting.ScriptEngine;
import app.pool.UnitPairTest;
import data.item.Item;

public class UnitPairTestRelay extends CallbackBase implements UnitPairTest {
    public UnitPairTestRelay(ScriptEngine bridge, String methodName) {
        super(bridge, methodName);
    }

    @Override
    public boolean test(Item a, Item b) {
        // Only a bridge result of true passes; a failed call (null) fails the test.
        return Boolean.TRUE.equals(super.invoke(a, b));
    }
}
