package app.http2;

/**
 * What an Interceptor hands back up the chain.
 */
public abstract class Response {
}
