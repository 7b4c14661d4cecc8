/*
 * Holds at most one guide form and one listener, and showGuide replaces both. A mouse-up on the
 * form runs execute, and finish drops the listener and closes the form. dispose finishes and then
 * drops the handler.
 */
package guide;

import actors.ActorBase;
import app.ui.FrameHandler;
import app.ui.Sentinel;
import core.Addin;
import engine.GameEngine;
import forms.AssetPath;
import forms.GameForm;

/**
 * The guide add-in (13, listed as the scheduler): shows one guide form at a time, made by the
 * dialog factory from the guide's id. Each release of the pointer on it, or each execute, is one
 * completion for the listener; finish closes it.
 */
public final class GuideAddin extends ActorBase {
    private GameForm form;
    private CompletionListener listener;

    private FrameHandler completeHandler = new FrameHandler() {
        @Override
        public void onFrame(Object item, Sentinel sentinel) {
            execute();
        }
    };

    public void showGuide(short guideId, CompletionListener listener) {
        // The previous guide is finished first, so its listener receives no further completions.
        finish();
        this.listener = listener;
        // The numeric guide id is turned into its decimal string to name the dialog.
        form = AssetPath.getDialogFactory().createDialog(guideId + "");
        form.setMouseUpListener(completeHandler);
        form.showDialog();
    }

    // One completion of the guide that is shown.
    public void execute() {
        if (listener != null) {
            listener.complete();
        }
    }

    public void finish() {
        // The listener is cleared first, so no completion reaches it while the form is closing.
        listener = null;
        if (form != null) {
            GameForm shown = form;
            // The field is cleared before close, so a finish reached again during close finds no
            // form to close.
            form = null;
            shown.close();
        }
    }

    public void onMessage(Addin message, Object data) {
    }

    @Override
    public void applyAction(GameEngine engine) {
        super.register(this);
    }

    @Override
    public void dispose() {
        finish();
        completeHandler = null;
    }
}
