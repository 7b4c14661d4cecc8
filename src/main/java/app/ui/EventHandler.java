/*
 * Casts the second listener argument to Event and forwards it, with the source, to the
 * two-argument onEvent overload.
 */
package app.ui;

import events.Listener;

public abstract class EventHandler implements Listener {
  public void onEvent(Object... args) {
    Event event = (Event)args[1];
    onEvent(args[0],event);
  }

  public abstract void onEvent(Object source,Event item);
}
