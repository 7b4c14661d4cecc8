package app.http2;

/**
 * The cache directives a request is built with.
 */
public final class CacheControl {
}
