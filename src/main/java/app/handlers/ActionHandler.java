/*
 * Adapts a generic listener to typed action callbacks by casting the second event argument and
 * forwarding it with the first.
 */
package app.handlers;

import events.Listener;

/// <summary>
/// Action Event Handler
/// </summary>

public abstract class ActionHandler implements Listener {
  public void onEvent(Object... args) {
    // args[1] must be an ActionInfo, and other Sentinel types cause ClassCastException.
    ActionInfo info = (ActionInfo)args[1];
    // The event must carry at least two arguments.
    onAction(args[0],info);
  }

  // Implement in derived classes
  public abstract void onAction(Object source, ActionInfo info);
}
