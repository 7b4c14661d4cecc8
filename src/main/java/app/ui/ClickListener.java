/*
 * Adapts the generic listener call to onClick by casting the second argument to ClickInfo and
 * passing the first through as the source.
 */
package app.ui;

import events.Listener;

public abstract class ClickListener implements Listener {
  public void onEvent(Object... args) {
    ClickInfo ci = (ClickInfo)args[1];
    onClick(args[0],ci);
  }

  // Implement in derived sections
  public abstract void onClick(Object source,ClickInfo info);
}
