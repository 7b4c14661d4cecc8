/*
 * setup stores the two buttons and setTarget stores the position. enter resets the choice and
 * shows both buttons with their release listeners; exit hides them and takes the listeners off. A
 * release records the choice in accepted, which stays readable through isAccepted after the state
 * has ended, until the next enter.
 */
package modules;

import app.protocol.TargetPosCommand;
import app.ui.MouseEvent;
import app.ui.MouseEventListener;
import forms.DialogButton;
import state.TargetState;

/**
 * State 11: an event's choice at a target position. The two buttons set up by the script show
 * while the state runs; the left one accepts, the right one declines, and either ends the state
 * (on an accept the event goes on, a decline ends it). The rate and value given with the buttons
 * are not used.
 */
public class ShoppingModule extends Module implements TargetState {
    private DialogButton leftButton;
    private DialogButton rightButton;
    private TargetPosCommand target;
    /**
     * False from each enter until the left button is released.
     */
    private boolean accepted;

    private final MouseEventListener left = new MouseEventListener() {
        @Override
        public void onMouseEvent(Object item, MouseEvent event) {
            choose(true);
        }
    };

    private final MouseEventListener right = new MouseEventListener() {
        @Override
        public void onMouseEvent(Object item, MouseEvent event) {
            choose(false);
        }
    };

    public void setup(DialogButton leftButton, DialogButton rightButton, int rate, int value) {
        this.leftButton = leftButton;
        this.rightButton = rightButton;
    }

    @Override
    public void setTarget(TargetPosCommand target) {
        this.target = target;
    }

    public TargetPosCommand getTarget() {
        return target;
    }

    public boolean isAccepted() {
        return accepted;
    }

    @Override
    public void enter() {
        super.enter();
        accepted = false;
        show(leftButton, left, true);
        show(rightButton, right, true);
    }

    @Override
    public void exit() {
        super.exit();
        // Hidden buttons get a null mouse-up handler in place of the choice listeners.
        show(leftButton, null, false);
        show(rightButton, null, false);
    }

    private void show(DialogButton button, MouseEventListener handler, boolean visible) {
        if (button != null) {
            button.setVisible(visible);
            button.setMouseUpHandler(handler);
        }
    }

    private void choose(boolean accept) {
        accepted = accept;
        // The target is dropped on either choice, so getTarget returns null afterwards until
        // setTarget runs again.
        target = null;
        if (!accept) {
            // finish runs before leave, so leave tests the running event only after the declined
            // event has been finished.
            getEngine().getScriptAddin().finish();
        }
        leave();
    }

    @Override
    public void prepare() {
        // With neither button set up the choice cannot be answered, and accepted stays false.
        if (leftButton == null && rightButton == null) {
            // nothing to choose with: the event goes on
            leave();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        leftButton = null;
        rightButton = null;
        target = null;
    }
}
