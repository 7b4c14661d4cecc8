package app.ui;

import events.Listener;

/**
 * Token Event Handler
 */

public abstract class TokenHandler implements Listener {
  public void onEvent(Object... args) {
    // args[1] must be a Token, and other Sentinel subclasses cause ClassCastException.
    Token token = (Token)args[1];
    onToken(args[0],token);
  }
  // Implement in derived classes
  public abstract void onToken(Object item,Token token);
}
