package app.effects;

import java.io.DataInputStream;
import util.Ops;
import app.pool.GameObject;
import core.Loadable;
import script.ForEachAction;

public class AttributeEffect extends ForEachAction implements Loadable {
    private byte attribute;
    private byte operation;
    private int amount;
    private int value;

    @Override
    public void load(DataInputStream stream) throws Exception {
        childId = stream.readShort();
        attribute = stream.readByte();
        operation = stream.readByte();
        // amount and value are both passed to Ops.calc together with the current value and the
        // operation code.
        amount = stream.readInt();
        value = stream.readInt();
    }

    @Override
    protected void apply(GameObject parent, GameObject target) {
        // Attribute 18 is not written with setAttribute. It changes the vertical speed through
        // Ops.calc instead.
        if (attribute != 18) {
            target.setAttribute(attribute, Ops.calc(operation, target.getAttribute(attribute), amount, value));
        } else {
            target.setVSpeed(Ops.calc(operation, target.getVSpeed(), amount, value));
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
