/*
 * Effect that reads an int from the source at the given field and offset and shows it as digital
 * text on its label, using an animation id that can be changed after construction.
 */
package effects;

import app.pool.GameObject;
import app.ui.LabelWidget;
import util.Ops;

public class DigitalTextEffect extends Effect
{
	
    private short animationId;

    public DigitalTextEffect(LabelWidget target, short animationId) {
        super(target);
        this.animationId = animationId;
    }

    @Override
    public void apply(GameObject source, byte field, int offset) {
        LabelWidget target = getTarget();
        if (target != null) {
            target.setDigitalText(Ops.readInt(source, field, offset), animationId);
        }
    }

    public void setAnimationId(short animationId) {
        this.animationId = animationId;
    }
}
