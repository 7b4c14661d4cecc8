/*
 * Checks that GameEngine keeps a label in step with a bound value once notifyUpdateUI reports a
 * change for the same object, value type and index. The label is first bound to an object's
 * register. It is then bound to a unit whose notifyEvent forwards to the engine, so a hit alone is
 * enough to update the text.
 */
package effects;

import static org.junit.Assert.assertEquals;

import app.pool.GameObject;
import app.ui.LabelWidget;
import engine.GameEngine;
import org.junit.Test;

public class UpdateUITest {
    @Test
    public void aChangedValueOfAnObjectUpdatesTheLabelsBoundToIt() {
        GameEngine engine = new GameEngine();
        engine.setJsNotifyUpdateUIEventHandler("onUpdate");
        LabelWidget label = new LabelWidget(0, 0, 10, 10);
        GameObject obj = new GameObject(null);
        // value type 2: the object's registers
        engine.addUpdateUITextHandler(label, obj, (byte) 2, 3);
        obj.registers[3] = 42;
        // Writing the register does not touch the label; the text changes only when this
        // notification names the bound object, type and index.
        engine.notifyUpdateUI(obj, (byte) 2, 3);
        assertEquals("42", label.getText());

        // a unit (as PlayerUnit does) reports a changed value as type 1 at its index, here after a hit
        GameObject unit = new GameObject(null) {
            @Override
            public void notifyEvent(byte type, int index) {
                engine.notifyUpdateUI(this, type, index);
            }
        };
        engine.addUpdateUITextHandler(label, unit, (byte) 1, 0);
        unit.values[0] = 50;
        // The hit takes 50 down to 45 and raises notifyEvent with type 1 and index 0, which the
        // override passes on.
        unit.applyNegative(-5, (short) -1, (short) 0, (short) 0, null, null);
        assertEquals("45", label.getText());
    }
}
