package app.bridge;

import scripting.Settings2;
import app.timer.CountdownTimer;
import app.timer.TimerListener;

public class ListenerRelay extends CallbackBase implements TimerListener {
    public ListenerRelay(Settings2 bridge, String callback) {
        super(bridge, callback);
    }

    @Override
    public void onFinished(CountdownTimer source, int count) {
        super.invoke(source, count);
    }
}
