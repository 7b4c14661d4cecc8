/*
 * Effect that reads an int from the source and writes it to its label as text. It uses
 * String.format with the label's format string when one is set, and plain decimal otherwise.
 */
package effects;

import app.pool.GameObject;
import app.ui.LabelWidget;
import util.Ops;

public class FormattedTextEffect extends Effect
{
	
    public FormattedTextEffect(LabelWidget target) {
        super(target);
    }

    @Override
    public void apply(GameObject source, byte field, int offset) {
        LabelWidget target = getTarget();
        if (target != null) {
            String format = target.getFormat();
            int value = Ops.readInt(source, field, offset);
            // For example, format "%05d" and value 42 give "00042"; with no format the label gets
            // "42".
            target.setText(format != null ? String.format(format, value) : String.valueOf(value));
        }
    }
}
