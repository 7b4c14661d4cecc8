/*
 * Answers PositionComparator by asking a named bridge method whether two ConsumableItems share a
 * position.
 */
package app.bridge;

import scripting.ScriptEngine;
import app.pool.PositionComparator;
import data.item.ConsumableItem;

public class PositionComparatorRelay extends CallbackBase implements PositionComparator {

    public PositionComparatorRelay(ScriptEngine bridge, String methodName) {
        super(bridge, methodName);
    }

    @Override
    public boolean isSamePosition(ConsumableItem a, ConsumableItem b) {
        // Any result other than Boolean.TRUE, including null or a non-boolean value, counts as not
        // the same position.
        return Boolean.TRUE.equals(super.invoke(a, b));
    }
}
