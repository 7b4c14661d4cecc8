/*
 * Dialogs are registered per list type flag through the setDialog methods, a list arrives through
 * setList, and enter opens it. open fills the text, plays the sounds, hooks the closer to every
 * clickable and hooks the ticker to the form's drawing. Each draw of the form runs tick, which
 * swaps the markers and closes the dialog once a positive duration has passed. close hides the
 * form and ends the state through Module.leave, and prepare ends the state on the next frame while
 * nothing is shown.
 */
package modules;

import app.protocol.ObjectListCommand;
import app.ui.DrawContext;
import app.ui.DrawHandler;
import app.ui.LabelWidget;
import app.ui.MouseEvent;
import app.ui.MouseEventListener;
import audio.AudioClip;
import forms.DialogButton;
import forms.DialogContent;
import forms.DialogStyle;
import forms.GameForm;
import state.ListState;

import java.util.HashMap;

/**
 * State 9, the non-interactive dialog: shows an event's message list (ObjectListCommand) in the
 * dialog form set up for the list's type (flag), plays its sounds, and closes after its duration
 * (milliseconds; 0 waits) or when the form, its button or one of the click controls is released.
 * The "unchecked" marker shows while the duration runs, the "checked" one once it may be closed.
 */
public class FontBase extends Module implements ListState {
    /**
     * Dialogs by list type; a second setDialog call with the same flag replaces the first.
     */
    private HashMap<Integer, Dialog> dialogs = new HashMap<Integer, Dialog>();
    /**
     * Extra widgets whose release also closes the dialog; never null, so open can loop over them
     * without a check.
     */
    private LabelWidget[] controls = new LabelWidget[0];
    /**
     * The list waiting to be shown or being shown; cleared on close, so each list is shown once.
     */
    private ObjectListCommand list;
    /**
     * The open dialog; null means nothing is shown, which close and tick test first.
     */
    private Dialog shown;
    /**
     * Wall-clock time of open, in milliseconds, from which tick measures the duration.
     */
    private long openedAt;

    private static class Dialog {
        GameForm form;
        DialogContent content;
        DialogStyle unchecked;
        DialogStyle checked;
        DialogButton button;
    }

    private final MouseEventListener closer = new MouseEventListener() {
        @Override
        public void onMouseEvent(Object item, MouseEvent event) {
            close();
        }
    };

    private final DrawHandler ticker = new DrawHandler() {
        @Override
        public void onDraw(Object item, DrawContext context) {
            tick();
        }
    };

    public void setControls(LabelWidget... fields) {
        controls = fields != null ? fields : new LabelWidget[0];
    }

    public void setDialog(int flag, GameForm form, DialogContent content, DialogStyle unchecked) {
        setDialog3(flag, form, content, unchecked, null, null);
    }

    public void setDialog2(int flag, GameForm form, DialogContent content, DialogStyle unchecked, DialogStyle checked) {
        setDialog3(flag, form, content, unchecked, checked, null);
    }

    public void setDialog3(int flag, GameForm form, DialogContent content, DialogStyle unchecked, DialogStyle checked,
                           DialogButton button) {
        Dialog d = new Dialog();
        d.form = form;
        d.content = content;
        d.unchecked = unchecked;
        d.checked = checked;
        d.button = button;
        dialogs.put(flag, d);
    }

    @Override
    public void setList(ObjectListCommand list) {
        this.list = list;
    }

    public boolean isOpen() {
        return shown != null;
    }

    @Override
    public void enter() {
        super.enter();
        if (list != null && shown == null) {
            open();
        }
    }

    private void open() {
        // The type is cast to int to match the flag keys; with no entry for it, the dialog the
        // map's iteration yields first stands in, which may be any of them when several are set
        // up.
        Dialog d = dialogs.get((int) list.getType());
        if (d == null && !dialogs.isEmpty()) {
            d = dialogs.values().iterator().next();
        }
        if (d == null) {
            // no dialog form was set up: prepare passes the list over
            list = null;
            return;
        }
        shown = d;
        openedAt = System.currentTimeMillis();
        if (d.content != null) {
            d.content.setText(list.getText());
        }
        AudioClip[] sounds = list.getItems();
        for (int i = 0; sounds != null && i < sounds.length; i++) {
            sounds[i].play(getEngine().getScriptAddin().getOwner());
        }
        d.form.setMouseUpHandler(closer);
        if (d.button != null) {
            d.button.setMouseUpHandler(closer);
        }
        for (int i = 0; i < controls.length; i++) {
            controls[i].setMouseUpHandler(closer);
        }
        d.form.addDrawHandler(ticker);
        // tick runs once before showDialog so the markers are right on the first frame; with
        // duration 0 that shows the checked marker at once.
        tick();
        d.form.showDialog();
    }

    private void tick() {
        if (shown == null || list == null) {
            return;
        }
        int duration = list.getDuration();
        // Example: a duration of 1500 opened at time T gives done false at T+1000 and true from
        // T+1500; a duration of 0 or below is done at once.
        boolean done = System.currentTimeMillis() - openedAt >= duration;
        if (shown.unchecked != null) {
            shown.unchecked.setVisible(!done);
        }
        if (shown.checked != null) {
            shown.checked.setVisible(done);
        }
        // Only a positive duration closes the dialog alone; 0 keeps it open until a click.
        if (duration > 0 && done) {
            close();
        }
    }

    public void close() {
        Dialog d = shown;
        if (d == null) {
            return;
        }
        // shown and list are cleared before hiding, so a second release or draw during the close
        // finds nothing and returns.
        shown = null;
        list = null;
        d.form.removeDrawHandler(ticker);
        d.form.hide();
        leave();
    }

    @Override
    public void prepare() {
        // This also covers open finding no dialog and a state entered with no list: the state ends
        // on the next frame.
        if (shown == null) {
            leave();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        dialogs.clear();
        controls = new LabelWidget[0];
        list = null;
        shown = null;
    }
}
