/*
 * Checks how GameForm routes pointer events to its controls and how it closes. The helpers build
 * 20 by 20 label controls, placed relative to the form, that record the name and event type in the
 * heard list. Each test asserts the exact order of entries in that list. The three tests cover hit
 * testing, a consuming form listener and the close and dispose callbacks.
 */
package forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.ui.FrameHandler;
import app.ui.LabelWidget;
import app.ui.MouseEvent;
import app.ui.MouseEventListener;
import app.ui.Sentinel;
import app.ui.Token;
import app.ui.TokenHandler;

public class GameFormTest {
    /**
     * Shared log of every callback, in the order the callbacks fire.
     */
    private final List<String> heard = new ArrayList<String>();

    private MouseEventListener recorder(final String name) {
        return new MouseEventListener() {
            @Override
            public void onMouseEvent(Object item, MouseEvent event) {
                // Records the name followed by the event type number, for example b0.
                heard.add(name + event.getMouseType());
            }
        };
    }

    private static MouseEvent event(int type, int x, int y) {
        MouseEvent event = new MouseEvent();
        // Only x, y and the type matter to these tests; the two middle arguments stay 0.
        event.setEvent(x, y, 0, 0, type);
        return event;
    }

    /**
     * Each control sits at y 10 and gets the same recorder for down, move and up, so a single name
     * shows which control got an event.
     */
    private LabelWidget control(GameForm form, String name, int left) {
        LabelWidget control = new LabelWidget(left, 10, 20, 20);
        control.setMouseDownHandler(recorder(name));
        control.setMouseMoveHandler(recorder(name));
        control.setMouseUpHandler(recorder(name));
        form.addControl(control);
        return control;
    }

    @Test
    public void pointerEventsGoToTheTopmostVisibleControlUnderThePointer() {
        GameForm form = new GameForm(100, 100, 200, 100);
        control(form, "a", 10);
        control(form, "b", 20);
        // c covers the same spot as b and is added later, but it is hidden, so it must never be
        // picked.
        LabelWidget hidden = control(form, "c", 20);
        hidden.setVisible(false);
        form.setMouseDownHandler(recorder("form"));
        form.setMouseUpListener(new FrameHandler() {
            @Override
            public void onFrame(Object item, Sentinel sentinel) {
                heard.add("up");
            }
        });

        // control positions are relative to the form: b covers 120..140 on screen
        form.dispatch(event(0, 135, 115));
        // a move goes on to the pressed control, even off it
        form.dispatch(event(2, 290, 190));
        // The release at 115 is over a alone, so a hears type 1 and the form's up listener follows
        // with up.
        form.dispatch(event(1, 115, 115));
        // A press at 290, 190 hits no control, so it falls through to the form's own down handler
        // as form0.
        form.dispatch(event(0, 290, 190));
        assertEquals("[b0, b2, a1, up, form0]", heard.toString());
    }

    @Test
    public void aConsumingMouseListenerKeepsTheEventsFromTheControls() {
        GameForm form = new GameForm(0, 0, 100, 100);
        control(form, "a", 0);
        final MouseEvent[] last = new MouseEvent[1];
        form.setMouseListener(new GameForm.MouseListener() {
            @Override
            public void onMouseEvent(MouseEvent event) {
                last[0] = event;
            }
        }, true);
        MouseEvent press = event(0, 5, 15);
        form.dispatch(press);
        assertSame(press, last[0]);
        assertEquals(0, heard.size());
    }

    @Test
    public void closingTellsTheCloseAndDisposeListenersAndDisposesTheControls() {
        GameForm form = new GameForm(0, 0, 100, 100);
        LabelWidget control = control(form, "a", 0);
        form.setCloseListener(new FrameHandler() {
            @Override
            public void onFrame(Object item, Sentinel sentinel) {
                heard.add("closed");
            }
        });
        form.setDisposeListener(new TokenHandler() {
            @Override
            public void onToken(Object item, Token token) {
                heard.add("disposed");
            }
        });
        form.close();
        // The close listener always runs before the dispose listener.
        assertEquals("[closed, disposed]", heard.toString());
        assertEquals(false, control.isCreated());
        // Closing also disposes the controls, so the control is no longer created and no longer
        // has a registry.
        assertNull(control.getRegistry());
    }
}
