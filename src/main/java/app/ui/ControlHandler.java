package app.ui;

import events.Listener;

/**
 * Handle Control Events
 */

public abstract class ControlHandler implements Listener {
  public void onEvent(Object... args) {
    // args[1] must be a ControlItem, and other Sentinel types cause ClassCastException.
    ControlItem item = (ControlItem)args[1];
    onControl(args[0],item);
  }

  // Implement in derived sections
  public abstract void onControl(Object source, ControlItem item);
}
