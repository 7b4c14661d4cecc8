package app.ui;

// Runnable for dispatching completion back through the main handler

class CompletionRunnable implements Runnable {
  final ActionCompletion completion;

  CompletionRunnable(ActionCompletion completion) {
    this.completion=completion;
  }
  /**
   * Runs on the main handler, and the target is released before the finish handler starts.
   */
  public void run() {
    completion.owner.releaseTarget(Sentinel.instance);
    if (completion.handler != null) {
      completion.owner.startFrameHandler(completion.handler);
    }
  }
}
