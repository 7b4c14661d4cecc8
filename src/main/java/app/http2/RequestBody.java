package app.http2;

/**
 * The body a POST request carries.
 */
public abstract class RequestBody {
}
