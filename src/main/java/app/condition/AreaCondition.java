package app.condition;

import java.io.DataInputStream;

import input.Tileset;
import core.ConditionBase;
import script.ConditionOwner;

public class AreaCondition extends ConditionBase {

    private boolean state;
    private byte bounceDirection;
    private byte duration;


    @Override
    public void load(DataInputStream dis) throws Exception {
        // Stream order is direction, duration, then state. The call below passes duration before
        // direction.
        bounceDirection = dis.readByte();
        duration = dis.readByte();
        state = dis.readBoolean();
    }

    @Override
    public boolean evaluate(ConditionOwner context) {
        return Tileset.check(duration, bounceDirection, state);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
