/*
 * A LabelWidget built from a position and a size only; it adds no fields or behavior of its own.
 */
package forms;

import app.ui.LabelWidget;

/**
 * A marker control of a dialog form: shown in one of the dialog's states (the "unchecked" marker
 * while a message runs, the "checked" one once it may be closed).
 */
public class DialogStyle extends LabelWidget {

    public DialogStyle(int left, int top, int width, int height) {
        super(left, top, width, height);
    }
}
