package app.bridge;

import scripting.Settings2;
import app.pool.UnitPairTest;
import data.item.Item;

public class ComparatorRelay extends CallbackBase implements UnitPairTest {
    public ComparatorRelay(Settings2 bridge, String methodName) {
        super(bridge, methodName);
    }

    @Override
    public boolean test(Item a, Item b) {
        // The bridge method must return a Boolean, which is unboxed as the test result.
        return ((Boolean) super.invoke(a, b));
    }
}
