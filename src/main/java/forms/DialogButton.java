/*
 * A LabelWidget built from a position, a size and label text, adding nothing else.
 */
package forms;

import app.ui.LabelWidget;

/**
 * A button of a dialog form; the dialog states hear its release.
 */
public class DialogButton extends LabelWidget {

    public DialogButton(int left, int top, int width, int height, String text) {
        super(left, top, width, height, text);
    }
}
