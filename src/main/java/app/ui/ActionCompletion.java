package app.ui;

import app.render.AssetPath;

// Once the task count reaches the expected value, restores the task's draw handler,
// releases the task and dispatches completion on the main handler
class ActionCompletion extends DrawHandler {
  final LabelWidget owner;
  final PendingTask task;
  final int expectedCount;
  final FrameHandler handler;

  ActionCompletion(LabelWidget owner, PendingTask task, int expectedCount, FrameHandler handler) {
    this.owner=owner;
    this.task=task;
    this.expectedCount=expectedCount;
    this.handler=handler;
  }

  @Override
  public void onDraw(Object item, DrawContext context) {
    // Fires only on exact equality, and the completion work runs later on the main handler.
    if (task.count==expectedCount) {
      // task.handler must be read before task.dispose clears it.
      owner.setDrawHandler(task.handler);
      task.dispose();
      owner.pending.remove(handler); // delete list item
      // Create Wrapper to dispatch back to control items
      AssetPath.getMainHandler().post(new CompletionRunnable(this));
    }
    // This also runs after completion, so count restarts at 1, not 0.
    ++task.count;
  }
}
