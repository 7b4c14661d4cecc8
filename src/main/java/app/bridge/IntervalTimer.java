/*
 * Runnable that calls the named script function on a counted cadence, passing itself as the sole
 * argument; while stopped is set, runs do nothing.
 */
package app.bridge;

import scripting.ScriptEngine;

public class IntervalTimer extends CallbackBase implements Runnable {
     private int intervals;
    public boolean stopped = false;
    public boolean paused = false;

    private int tick = 0;
    private static final Object[] ARGS = {null};

    public IntervalTimer(ScriptEngine bridge, String callback, int intervals) {
        super(bridge, callback);
        this.intervals = intervals;
    }

    @Override
    public void dispose() {
        super.dispose();
        this.tick = 0;
        this.intervals = 0;
        this.stopped = false;
    }

    public int getIntervals() {
        return this.intervals;
    }

    // Fires the callback once every (intervals + 1) runs.
    @Override
    public void run() {
        if (!this.stopped) {
            // With intervals 2, runs one and two raise tick to 1 and 2, and run three resets it
            // and fires.
            if (this.tick == this.intervals) {
                this.tick = 0;
                // The array is passed as the varargs array itself, so the script gets one
                // argument, this timer.
                IntervalTimer.ARGS[0] = this;
                super.invoke(IntervalTimer.ARGS);
            } else {
                this.tick++;
            }
        }
    }

    public void setIntervals(int intervals) {
        this.intervals = intervals;
    }
}
