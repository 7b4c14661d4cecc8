/*
 * Immutable pair of a method name and a RequestUrl; isHttps just asks the URL whether its scheme
 * is https.
 */
package client;

/**
 * A request's method and URL, as RequestLine formats them.
 */
public final class HttpRequest {
    private final String method;
    private final RequestUrl url;

    public HttpRequest(String method, RequestUrl url) {
        this.method = method;
        this.url = url;
    }

    public boolean isHttps() {
        return url.isHttps();
    }

    public String getMethod() {
        return method;
    }

    public RequestUrl getUrl() {
        return url;
    }
}
