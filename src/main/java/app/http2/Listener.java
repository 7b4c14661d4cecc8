package app.http2;

/**
 * Set on a Request to hear about it.
 */
public interface Listener {
}
