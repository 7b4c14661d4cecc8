package app.bridge;

import scripting.Settings2;
import app.pool.PositionComparator;
import data.item.ConsumableItem;

public class ComparatorCallback extends CallbackBase implements PositionComparator {

    public ComparatorCallback(Settings2 bridge, String methodName) {
        super(bridge, methodName);
    }

    @Override
    public boolean isSamePosition(ConsumableItem a, ConsumableItem b) {
        return Boolean.TRUE.equals(super.invoke(a, b));
    }
}
