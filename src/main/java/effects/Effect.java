/*
 * Base for effects that update one label from a value on a game object. The target is fixed at
 * construction and may be null.
 */
package effects;

import app.pool.GameObject;
import app.ui.LabelWidget;

public abstract class Effect
{
	
    private LabelWidget target;

    public Effect(LabelWidget target) {
        this.target = target;
    }

    public LabelWidget getTarget() {
        return target;
    }

    public abstract void apply(GameObject source, byte field, int offset);
}
