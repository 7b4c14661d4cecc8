/*
 * Abstract dispatcher contract that exposes running and queued calls, a settable request limit and
 * the executor service that runs calls.
 */
package app.http2;

import java.util.List;
import java.util.concurrent.ExecutorService;

public abstract class Dispatcher {

  public abstract List<Call> runningCalls();

  public abstract void setMaxRequests(int maxRequests);

  public abstract List<Call> queuedCalls();

  public abstract int getMaxRequests();

  public abstract ExecutorService executorService();

}
