package app.ui;

import events.Listener;

/**
 * Sprite Animation Callback Handler
 */

public abstract class FrameHandler implements Listener {
  public void onEvent(Object... args) {
    // args[1] must be a Sentinel or a subclass such as FrameAction or Token.
    Sentinel sentinel = (Sentinel)args[1];
    onFrame(args[0],sentinel);
  }

  // Implement in derived classes
  public abstract void onFrame(Object item,Sentinel sentinel);
}
