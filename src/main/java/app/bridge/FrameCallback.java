package app.bridge;

import app.settings.Settings2;
import app.frames.FrameEventListener;
import input.Tileset;

public class FrameCallback extends CallbackBase implements FrameEventListener {
    public FrameCallback(Settings2 bridge, String methodName) {
        super(bridge, methodName);
    }

    @Override
    public void onEvent(int type, int code, Object value) {
        super.invoke(type, code, value);
        // Runs after every event, even if the callback failed, since invoke catches exceptions.
        Tileset.refresh();
    }
}
