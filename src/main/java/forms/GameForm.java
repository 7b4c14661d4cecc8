/*
 * Holds child widgets in insertion order and routes pointer events, painting and lifecycle among
 * them. dispatch records whether the point lies in the form and gives the event to the form's
 * mouse listener. Unless that listener consumes it, the event then goes to the control under the
 * pointer. The control that took a press also gets the moves until the release. showDialog and
 * hide add the form to the engine's UI add-in and remove it again, guarded by the shown flag.
 * close hides the form, tells the close and dispose listeners, then disposes the form and its
 * controls.
 */
package forms;

import app.render.Renderer;
import app.ui.DrawHandler;
import app.ui.FrameHandler;
import app.ui.LabelWidget;
import app.ui.MouseEvent;
import app.ui.Sentinel;
import app.ui.Token;
import app.ui.TokenHandler;
import engine.App;

import java.util.ArrayList;
import java.util.List;

/**
 * A form: a control that holds controls and is shown by the UI add-in. Pointer events reach the
 * form's mouse listener first, then (unless it consumes them) the topmost control under the
 * pointer; a release also reaches the mouse-up listener.
 */
public class GameForm extends LabelWidget {

    /**
     * Hears every pointer event on the form.
     */
    public interface MouseListener {
        void onMouseEvent(MouseEvent event);
    }

    /**
     * Later entries are painted later and win hit tests, so the last one added is topmost.
     */
    private List<LabelWidget> controls = new ArrayList<LabelWidget>();
    private boolean basePaint = true;
    private boolean shown;
    private MouseListener mouseListener;
    private boolean mouseConsumed;
    private FrameHandler mouseUpListener;
    private FrameHandler closeListener;
    private TokenHandler disposeListener;
    /**
     * The control that took the last press; moves go to it until a release, even after the pointer
     * has left it.
     */
    private LabelWidget pressed;

    public GameForm(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    public void addControl(LabelWidget control) {
        control.setParent(this);
        controls.add(control);
    }

    public List<LabelWidget> getControls() {
        return controls;
    }

    // the form draws no box or text of its own, only its paint listener and controls
    public void removeBasePaintEvent() {
        basePaint = false;
    }

    public void setPaintListener(DrawHandler listener) {
        setDrawHandler(listener);
    }

    public void setMouseUpListener(FrameHandler listener) {
        mouseUpListener = listener;
    }

    public void setDisposeListener(TokenHandler listener) {
        disposeListener = listener;
    }

    public void setCloseListener(FrameHandler listener) {
        closeListener = listener;
    }

    /**
     * @param consumed true when the listener takes the events from the controls
     */
    public void setMouseListener(MouseListener listener, boolean consumed) {
        mouseListener = listener;
        mouseConsumed = consumed;
    }

    public boolean isShown() {
        return shown;
    }

    public void showDialog() {
        if (!shown) {
            shown = true;
            // The shown flag keeps the form from being added to the add-in twice.
            App.getEngine().getUIAddin().show(this);
        }
    }

    public void hide() {
        if (shown) {
            shown = false;
            App.getEngine().getUIAddin().remove(this);
        }
    }

    public void close() {
        hide();
        if (closeListener != null) {
            closeListener.onFrame(this, Sentinel.instance);
        }
        if (disposeListener != null) {
            disposeListener.onToken(this, new Token());
        }
        // The listeners run before dispose, which then clears them, so a second close only hides
        // and disposes again.
        dispose();
    }

    /**
     * One pointer event: type 0 press, 1 release, 2 move.
     */
    public void dispatch(MouseEvent event) {
        // Set before the listener runs, so the listener can tell presses outside the form.
        event.setInClient(contains(event.getX(), event.getY()));
        if (mouseListener != null) {
            mouseListener.onMouseEvent(event);
        }
        int type = event.getMouseType();
        if (!mouseConsumed) {
            // A move during a press goes to the pressed control; otherwise the topmost visible
            // control under the pointer gets it, or the form itself, so target is never null.
            LabelWidget target = type == 2 && pressed != null ? pressed : controlAt(event.getX(), event.getY());
            switch (type) {
                case 0:
                    pressed = target;
                    target.onMouseDown(event);
                    break;
                case 1:
                    // The release goes to the control under the pointer, which need not be the one
                    // that was pressed.
                    pressed = null;
                    target.onMouseUp(event);
                    break;
                default:
                    target.onMouseMove(event);
                    break;
            }
        }
        // Every release reaches the mouse-up listener, even when the mouse listener consumed it.
        if (type == 1 && mouseUpListener != null) {
            mouseUpListener.onFrame(this, Sentinel.instance);
        }
    }

    // the topmost visible control under the point, else the form itself
    private LabelWidget controlAt(int x, int y) {
        // Searches from the end, so the last added visible control wins where controls overlap.
        for (int i = controls.size() - 1; i >= 0; i--) {
            LabelWidget control = controls.get(i);
            if (control.isVisible() && control.contains(x, y)) {
                return control;
            }
        }
        return this;
    }

    @Override
    public void paint(Renderer g) {
        super.paint(g);
        if (isVisible()) {
            // Paints from a copy, so adding or removing controls during painting does not change
            // this pass.
            LabelWidget[] list = controls.toArray(new LabelWidget[controls.size()]);
            for (int i = 0; i < list.length; i++) {
                list[i].paint(g);
            }
        }
    }

    @Override
    protected void paintBase(Renderer g, int x, int y) {
        if (basePaint) {
            super.paintBase(g, x, y);
        }
    }

    @Override
    public void dispose() {
        // Controls are disposed before the list is cleared and the listeners are dropped; the
        // form's own state is disposed last, by super.
        for (int i = 0; i < controls.size(); i++) {
            controls.get(i).dispose();
        }
        controls.clear();
        mouseListener = null;
        mouseUpListener = null;
        closeListener = null;
        disposeListener = null;
        pressed = null;
        super.dispose();
    }
}
