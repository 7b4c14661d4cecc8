/*
 * Sentinel subtype with no state, used as the argument type of ListItemHandler.
 */
package app.ui;

public class ListItem extends Sentinel {
  public ListItem() {
  }
}
