/*
 * Event dispatcher that subscribes frame handlers under one shared static key, and on dispose
 * posts to that key before the base class disposes.
 */
package app.ui;

import events.EventDispatcher;

/**
 * Event dispatcher that notifies its registered handlers when disposed
 */

public class ControlBinding extends EventDispatcher {
  private static final Object handlerKey =new Object();

  protected ControlBinding() {
  }

  protected void addHandler(FrameHandler handler) {
    getRegistry().subscribe(handlerKey, handler);
  }

  /**
   * The post runs only while a registry exists and before super.dispose, so subscribed handlers
   * hear of disposal first.
   */
  public void dispose() {
    if (getRegistry()!=null) {
      tryDetach(handlerKey, Sentinel.instance);
    }
    super.dispose();
  }

  protected boolean tryDetach(Object input, Object src) {
    return post(input, this, src);
  }
}
