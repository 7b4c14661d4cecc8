package app.ui;

import events.Listener;

// A listener that fires once its tick counter reaches the target, then resets it

public abstract class RateLimitedHandler implements Listener {
  private TickCounter counter;

  public RateLimitedHandler(int ticksBetweenReady) {
    counter = new TickCounter();
    counter.setTarget(ticksBetweenReady);
  }

  /**
   * With target 2, the first two events only tick and the third fires; target 0 fires on every
   * event.
   */
  public void onEvent(Object... args) {
    if (counter.isReached()) {
      // reset Count
      counter.setCount(0);
      onReady(args[0],counter);
    } else {
      counter.tick();
    }
  }

  public abstract void onReady(Object source, TickCounter counter);
}
