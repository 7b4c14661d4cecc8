/*
 * Tests LabelWidget's frame-driven effects under Robolectric: a frame wait, a slide and a frame
 * sequence, each moved one step per paint call against a Renderer that draws nothing. The handlers
 * built by finish and drawer append their names to the shared heard list, so each test reads from
 * that list which handlers ran and in what order. Handlers that are run through the main looper
 * only show up in the list after the looper is idled.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import anim.Playable;
import app.render.Renderer;

/**
 * Animations of a control that end through its draw handlers.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelWidgetTest {
    /**
     * Names of the handlers in the order they ran; JUnit makes a new test instance for each test,
     * so every test starts with an empty list.
     */
    private final List<String> heard = new ArrayList<String>();
    /**
     * A dynamic proxy whose every call returns null, so paint runs only the widget's own logic and
     * nothing is drawn.
     */
    private final Renderer renderer = (Renderer) Proxy.newProxyInstance(Renderer.class.getClassLoader(),
            new Class<?>[]{Renderer.class}, (proxy, method, args) -> null);

    private FrameHandler finish(final String name) {
        return new FrameHandler() {
            @Override
            public void onFrame(Object item, Sentinel sentinel) {
                heard.add(name);
            }
        };
    }

    private DrawHandler drawer(final String name) {
        return new DrawHandler() {
            @Override
            public void onDraw(Object item, DrawContext context) {
                heard.add(name);
            }
        };
    }

    @Test
    public void waitingFramesPutsTheDrawHandlerBackAndThenCallsTheHandler() {
        LabelWidget label = new LabelWidget(0, 0, 10, 10);
        DrawHandler own = drawer("draw");
        label.setDrawHandler(own);
        label.addFinishHandler(finish("finished"));
        label.waitFrames(2, finish("done"));
        label.paint(renderer);
        label.paint(renderer);
        label.paint(renderer);
        assertSame(own, label.getDrawHandler());
        // Three paints get past the two waited frames and restore own as the draw handler, yet
        // nothing has been heard, because the finish handlers wait on the main looper.
        assertEquals("the handler runs on the main looper", 0, heard.size());
        // Idling runs the queued handlers, the one from addFinishHandler before the one given to
        // waitFrames, and the paint after it calls the restored draw handler, which gives the
        // order checked below.
        shadowOf(Looper.getMainLooper()).idle();
        label.paint(renderer);
        assertEquals("[finished, done, draw]", heard.toString());
        // Once everything has run, nothing is left in pending.
        assertEquals(0, label.pending.size());
    }

    @Test
    public void aSlideMovesAStepADrawAndEndsOnItsEndPoint() {
        LabelWidget label = new LabelWidget(0, 0, 10, 10);
        label.startSlide(new SlideEffect(0, 0, 10, 21, 2, finish("done"), false));
        label.paint(renderer);
        // The first step leaves the label at 5,10, which is half of 10 and half of 21 rounded
        // down; the last step must then land on 21 exactly, not add another 10.
        assertEquals(5, label.getLeft());
        assertEquals(10, label.getTop());
        label.paint(renderer);
        label.paint(renderer);
        assertEquals(10, label.getLeft());
        assertEquals(21, label.getTop());
        // The third paint, made after the slide has ended, neither moves the label nor calls done
        // a second time.
        assertEquals("[done]", heard.toString());
    }

    @Test
    public void aFinishedSequenceLeavesTheControlAndIsNotDrawnAgain() {
        // A one-element array, so that the anonymous Playable can count paints through a captured
        // final variable.
        final int[] painted = new int[1];
        Playable twoFrames = new Playable() {
            public int getFrameCount() {
                return 2;
            }

            public int getFrameDuration(int frame) {
                return 1;
            }

            public void paintFrame(Renderer r, int frame, int x, int y, boolean flipped, float sx, float sy) {
                painted[0]++;
            }
        };
        LabelWidget label = new LabelWidget(0, 0, 10, 10);
        new SequenceEffect(twoFrames, 0, -1, 1, 0, 0, 10, 10, false, false, finish("done")).attachTo(label);
        for (int i = 0; i < 6; i++) {
            label.paint(renderer);
        }
        assertEquals("[done]", heard.toString());
        // With two frames of duration 1, six paints draw only twice: after its last frame the
        // sequence calls done once and is no longer painted.
        assertEquals(2, painted[0]);
    }
}
