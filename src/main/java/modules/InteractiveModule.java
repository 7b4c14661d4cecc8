/*
 * open stores the form, marker and button, hooks the press and release listeners to the button,
 * shows the form and then switches to state 10. close clears the fields, closes the form and
 * returns through Module.leave.
 */
package modules;

import app.ui.MouseEvent;
import app.ui.MouseEventListener;
import forms.DialogButton;
import forms.DialogStyle;
import forms.GameForm;

/**
 * State 10, the interactive dialog: a form that waits for the player. open shows it and enters the
 * state; the "unchecked" marker shows until the button is pressed, the release of the button
 * closes the form (its close listener hears it) and ends the state.
 */
public class InteractiveModule extends Module {
    private GameForm form;
    private DialogStyle unchecked;
    private DialogButton button;

    /**
     * Hides the unchecked marker as soon as the button goes down, before the release closes the
     * form.
     */
    private final MouseEventListener pressed = new MouseEventListener() {
        @Override
        public void onMouseEvent(Object item, MouseEvent event) {
            if (unchecked != null) {
                unchecked.setVisible(false);
            }
        }
    };

    private final MouseEventListener released = new MouseEventListener() {
        @Override
        public void onMouseEvent(Object item, MouseEvent event) {
            close();
        }
    };

    public void open(GameForm form, DialogStyle unchecked, DialogButton button) {
        this.form = form;
        this.unchecked = unchecked;
        this.button = button;
        if (unchecked != null) {
            unchecked.setVisible(true);
        }
        if (button != null) {
            button.setMouseDownHandler(pressed);
            button.setMouseUpHandler(released);
        }
        form.showDialog();
        // The switch comes last, so the state is entered with a form already set and prepare does
        // not leave at once.
        getEngine().switchState(10);
    }

    public void close() {
        GameForm f = form;
        if (f == null) {
            return;
        }
        // The fields are cleared before f.close, so a repeated release returns at the null check.
        form = null;
        unchecked = null;
        button = null;
        f.close();
        leave();
    }

    @Override
    public void prepare() {
        // Reached when the state was entered without open: it ends on the next frame.
        if (form == null) {
            leave();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        form = null;
        unchecked = null;
        button = null;
    }
}
