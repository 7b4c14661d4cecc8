/*
 * Callback contract for a task's lifecycle. It covers submission, updates, results, completion and
 * failure, plus queries for the task's current state.
 */
package app.core;

public interface TaskCallback {
	 void onResult(Object task);
	 boolean isActive();
	 void onUpdate(Object task);
	 void onCompleted(Object task);
	 boolean isPaused();
	 boolean isDone();
	 void onFailure(Object task, Throwable cause);
	 void onSubmit(Object task);

	boolean isRunning();
}
