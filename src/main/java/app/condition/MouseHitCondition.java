/*
 * Checks the current mouse event against a target object. When an event of type 0 is present, the
 * result says whether target.hitTest agrees with the required flag.
 */
package app.condition;

import app.pool.GameObject;
import app.ui.MouseEvent;
import engine.App;
import core.ConditionBase;
import script.ConditionOwner;

import java.io.DataInputStream;

public class MouseHitCondition extends ConditionBase {
    private short targetKey;
    private boolean required;

    @Override
    public void load(DataInputStream dis) throws Exception {
        targetKey = dis.readShort();
        required = dis.readBoolean();
    }

    @Override
    public boolean evaluate(ConditionOwner context) {
        final MouseEvent mouseEvent = App.getInstance().getMouseEvent();
        if (mouseEvent != null && mouseEvent.getMouseType() == 0) {
            final GameObject target = findObject(((GameObject) context).getVariables(), targetKey);
            // A required value of true passes on a hit, and false passes on a miss.
            return required == target.hitTest(mouseEvent);
        }
        // With no event, or an event of another type, the result is false even when required is
        // false.
        return false;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
