/*
 * Plain data for moving from a start point to an end point in a fixed number of steps, with a
 * completion handler and a loop flag.
 */
package app.ui;

import resources.Disposable;

public class SlideEffect implements Disposable {

  public int elapsed;
  public int steps;
  public float startX, startY;
  public int endX, endY;
  public float stepX, stepY;
  public boolean loop;

  public FrameHandler onFinish;

  public SlideEffect(int sX, int sY, int fX, int fY, int steps, FrameHandler onFinish, boolean loop) {
    elapsed = 0;
    this.steps = steps;
    this.startX = sX;
    this.startY = sY;
    this.endX = fX;
    this.endY = fY;
    this.onFinish = onFinish;

    // These are per-step offsets, so 0 to 100 over 4 steps gives a stepX of 25, and steps of 0
    // yields Infinity or NaN.
    stepX = (float) (fX - sX) / (float) steps;
    stepY = (float) (fY - sY) / (float) steps;
    this.loop = loop;
  }

  @Override
  public void dispose() {
    elapsed = 0;
    onFinish = null;
  }
}
