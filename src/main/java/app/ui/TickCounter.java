/*
 * Counter that reports reached only when count equals target exactly, so a count past the target
 * stops reporting reached until it is reset. Dispose resets the count but keeps the target.
 */
package app.ui;

import resources.Disposable;

public class TickCounter implements Disposable {
  private int count;
  private int target;

  public TickCounter() {
    count = 0;
    target = 0;
  }

  public void setCount(int v) { count = v; }
  public void setTarget(int v) { target = v; }
  public void tick() { ++count; }
  public boolean isReached() { return count == target; }

  public void dispose() {
    count = 0;
  }
}
