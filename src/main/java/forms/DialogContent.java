/*
 * A LabelWidget built from a position and a size only, with no behavior of its own.
 */
package forms;

import app.ui.LabelWidget;

/**
 * The text area of a dialog form: the dialog states put their message into it.
 */
public class DialogContent extends LabelWidget {

    public DialogContent(int left, int top, int width, int height) {
        super(left, top, width, height);
    }
}
