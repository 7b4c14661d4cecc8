/*
 * Adapts a generic listener to typed value callbacks by casting the second event argument and
 * forwarding it with the first.
 */
package app.handlers;

import events.Listener;

/// <summary>
/// Value Event Handler
/// </summary>

public abstract class ValueHandler implements Listener {
  public void onEvent(Object... args) {
    // args[1] must be a ValueInfo, and other Sentinel types cause ClassCastException.
    ValueInfo info = (ValueInfo)args[1];
    // The event must carry at least two arguments.
    onValue(args[0],info);
  }

  // Implement in derived classes
  public abstract void onValue(Object source, ValueInfo info);
}
