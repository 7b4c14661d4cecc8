package app.http2;

/**
 * A request that a Dispatcher runs or holds in its queue.
 */
public interface Call {
}
