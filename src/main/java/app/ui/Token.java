/*
 * Sentinel subtype with no state, used as the argument type of TokenHandler.
 */
package app.ui;

public class Token extends Sentinel {
  public Token() {}
}
