package app.ui;

import events.Listener;

/**
 * Handle List Item Events
 */
public abstract class ListItemHandler implements Listener {

  @Override
  public void onEvent(Object... args) {
    // args[1] must be a ListItem, and args[0] is passed on as the target.
    ListItem item = (ListItem)args[1];
    onListItem(args[0],item);
  }

  // Implement in derived sections
  public abstract void onListItem(Object target, ListItem item);
}
