/*
 * Adapts the generic listener call to onDraw by casting the second argument to DrawContext, while
 * the first argument is the item being drawn.
 */
package app.ui;

import events.Listener;

/**
 * Draw Callback
 */

public abstract class DrawHandler implements Listener {
  public void onEvent(Object... args) {
    DrawContext ctx = (DrawContext)args[1];
    onDraw(args[0],ctx);
  }

  // Implement in derived classes
  public abstract void onDraw(Object item,DrawContext context);
}
