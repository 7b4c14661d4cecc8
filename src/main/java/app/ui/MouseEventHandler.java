package app.ui;

import events.Listener;

/**
 * Streamlined user mouse event handler
 */

public abstract class MouseEventHandler implements Listener {
  public void onEvent(Object... args) {
    // args[1] must be a MouseEvent, and a missing second argument throws
    // ArrayIndexOutOfBoundsException.
    MouseEvent event = (MouseEvent)args[1];
    onMouseEvent(args[0],event);
  }

  // Implement in derived classes
  public abstract void onMouseEvent(Object item,MouseEvent event);
}
