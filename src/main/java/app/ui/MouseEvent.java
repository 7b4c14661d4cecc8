/*
 * Mutable holder for one mouse event's position, type, deltas and client-area flag, refilled
 * through setters rather than recreated.
 */
package app.ui;

/**
 * Container Class for User Mouse Events
 */

public class MouseEvent {
  private int mouseType, mouseX, mouseY, deltaX, deltaY;
  private boolean inClient;

  /**
   * Position and type start at -1 to mark them as unset, while the deltas start at 0.
   */
  public MouseEvent() {
    mouseX = mouseY = mouseType = -1;
    inClient = false;
  }

  public void setMouseType(int n) {
    mouseType = n;
  }

  public void setPositionAndType(int x, int y, int t) {
    mouseType = t;
    mouseX = x;
    mouseY = y;
  }

  public void setInClient(boolean b) {
    inClient = b;
  }

  public void setPosition(int x, int y) {
    mouseX = x;
    mouseY = y;
  }

  public int getDeltaX() { return deltaX; }
  public int getDeltaY() { return deltaY; }
  public int getMouseType() { return mouseType; }
  public int getX() { return mouseX; }
  public int getY() { return mouseY; }
  public boolean isInClient() { return inClient; }

  /**
   * Sets position and type through setPositionAndType and then the deltas, leaving inClient
   * unchanged.
   */
  public void setEvent(int x,int y,int deltaX,int deltaY,int eventType) {
    setPositionAndType(x,y,eventType);
    this.deltaX=deltaX;
    this.deltaY=deltaY;
  }
}
