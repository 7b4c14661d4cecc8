/*
 * A Thread that runs the given job when started.
 */
package tasks;

/**
 * The background thread one asset update runs on.
 */
public class UpdateTask extends Thread {
    public UpdateTask(Runnable job) {
        super(job);
    }
}
