/*
 * Passes the gestures found by libGDX's GestureDetector to a Listener through the private Gestures
 * adapter. Raw drags, releases and scrolls also go straight to the same Listener. Each overridden
 * raw event runs the detector first, then the listener, and reports the event as handled when
 * either of them handled it.
 */
package input;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;

/**
 * Input processor that turns raw touches into gestures for a Listener. libGDX's GestureDetector
 * finds taps, pans and pinches; touch drags and releases go to the listener as they come.
 * Subclasses override the raw events and call super to keep the gestures.
 */
public class InputAdapter extends GestureDetector {
    /**
     * Receives the gestures and touches; a true result marks the event as handled.
     */
    public interface Listener {
        boolean touchDown(float x, float y, int pointer);
        boolean touchDragged(float x, float y);
        boolean touchUp(float x, float y, int pointer, int button);
        boolean touchCancelled(float x, float y, int pointer, int button);
        boolean tap(float x, float y, int count, int button);
        boolean pan(float x, float y, float deltaX, float deltaY);
        boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2);
        void pinchStop();
        boolean scroll(float amountX, float amountY);
    }

    private final Listener listener;

    public InputAdapter(Listener listener) {
        // The same listener feeds both paths: Gestures receives it for detected gestures, and the
        // field keeps it for raw events.
        super(new Gestures(listener));
        this.listener = listener;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        // Both calls always run: the detector's result is stored first, and the listener call
        // comes first in the OR, so short-circuiting skips neither.
        boolean gesture = super.touchDragged(x, y, pointer);
        return listener.touchDragged(x, y) || gesture;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        boolean gesture = super.touchUp(x, y, pointer, button);
        return listener.touchUp(x, y, pointer, button) || gesture;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        boolean handled = listener.scroll(amountX, amountY);
        // The listener gets both axes, while the one-axis hook gets the vertical amount cast to
        // int, so 0.5 becomes 0 and -1.7 becomes -1.
        return scrolled((int) amountY) || handled;
    }

    /**
     * The one-axis scroll hook; amount is the vertical scroll.
     */
    public boolean scrolled(int amount) {
        // Returns false by default, so a scroll counts as handled only when the listener says so.
        return false;
    }

    /**
     * Hands GestureDetector's gestures on to the listener.
     */
    private static class Gestures extends GestureDetector.GestureAdapter {
        private final Listener listener;

        Gestures(Listener listener) {
            this.listener = listener;
        }

        @Override
        public boolean touchDown(float x, float y, int pointer, int button) {
            // The button is dropped here, because the Listener's touchDown takes only the position
            // and the pointer.
            return listener.touchDown(x, y, pointer);
        }

        @Override
        public boolean tap(float x, float y, int count, int button) {
            return listener.tap(x, y, count, button);
        }

        @Override
        public boolean pan(float x, float y, float deltaX, float deltaY) {
            return listener.pan(x, y, deltaX, deltaY);
        }

        @Override
        public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
            return listener.pinch(initialPointer1, initialPointer2, pointer1, pointer2);
        }

        @Override
        public void pinchStop() {
            listener.pinchStop();
        }
    }
}
