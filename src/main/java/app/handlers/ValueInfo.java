/*
 * Empty marker type that ValueHandler expects as its second event argument.
 */
package app.handlers;

import app.ui.Sentinel;

/**
 * Extends Sentinel so ValueHandler can take it as the second event argument.
 */
public class ValueInfo extends Sentinel {
  public ValueInfo() {}
}
