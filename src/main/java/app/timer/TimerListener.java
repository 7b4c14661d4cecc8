package app.timer;

/*!
 * @description Used to notify when a timer finishes.
 */
public interface TimerListener
{
    // Sent when a timer completes.
    void onFinished(CountdownTimer timer, int value);
}
