/*
 * Holds the counter and saved draw handler that ActionCompletion compares and restores, and
 * dispose zeroes both.
 */
package app.ui;

import resources.Disposable;

public class PendingTask implements Disposable {
  public DrawHandler handler;
  public int count;

  public PendingTask() {}

  public void dispose() {
    count = 0;
    handler = null;
  }
}
