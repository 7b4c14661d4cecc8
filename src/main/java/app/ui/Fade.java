/*
 * Plain data for a value fade: start and end values, a per-tick step, an elapsed count and a
 * completion handler.
 */
package app.ui;

import resources.Disposable;

public class Fade implements Disposable {
  public byte mode;

  public int elapsed;
  public float startValue;
  public int endValue;
  public float step;
  public int duration;
  public FrameHandler onDone;
  public boolean reverse;

  public Fade(byte mode, int startValue, int finishValue, int duration, boolean loop, FrameHandler onDone) {
    elapsed = 0;

    this.mode = mode;
    this.duration = duration;
    this.startValue = startValue;

    this.endValue = finishValue;
    this.onDone = onDone;
    this.reverse = loop;
    // Step is the change per unit of duration, so 0 to 255 over 10 gives 25.5, and a duration of 0
    // yields Infinity or NaN rather than an exception.
    step = (float) (finishValue - startValue) / duration;
  }

  public void dispose() {
    elapsed = 0;
    onDone = null;
  }
}
