package app.ui;

import core.ListEntry;

/**
 * ClickListener casts the second event argument to this type; both fields start null.
 */
public class ClickInfo {
  // either one of the two values may be
  // NULL or non-NULL

  private LabelWidget clickedControl;
  private ListEntry listItem;

  public ClickInfo() {
  }

  public void setListItem(ListEntry c) { listItem = c; }
  public void setClickedControl(LabelWidget c) {
    clickedControl = c;
  }

  public LabelWidget getClickedControl() { return clickedControl; }
  public ListEntry getListItem() {return listItem; }
}
