/*
 * Empty marker type that ActionHandler expects as its second event argument.
 */
package app.handlers;

import app.ui.Sentinel;

/**
 * Extends Sentinel so ActionHandler can take it as the second event argument.
 */
public class ActionInfo extends Sentinel {
  public ActionInfo() {}
}
