/*
 * Forwards each finished countdown, the timer and its count, to the named bridge method through
 * inherited invoke.
 */
package app.bridge;

import scripting.ScriptEngine;
import app.timer.CountdownTimer;
import app.timer.TimerListener;

public class TimerRelay extends CallbackBase implements TimerListener {
    public TimerRelay(ScriptEngine bridge, String callback) {
        super(bridge, callback);
    }

    @Override
    public void onFinished(CountdownTimer source, int count) {
        super.invoke(source, count);
    }
}
