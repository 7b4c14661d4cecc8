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
        engine.notifyUpdateUI(obj, (byte) 2, 3);
        assertEquals("42", label.getText());
    }
}
