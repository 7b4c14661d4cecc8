/*
 * Parses a URL string once into a java.net.URI and answers from it: the scheme check, the raw
 * (still percent-encoded) path and query, and the full string.
 */
package client;

import java.net.URI;

/**
 * A request's URL: the path and the raw query that RequestLine puts into the request target.
 */
public final class RequestUrl {
    private final URI uri;

    public RequestUrl(String url) {
        // URI.create throws IllegalArgumentException for a malformed string, so a bad URL fails
        // here, at construction.
        this.uri = URI.create(url);
    }

    public boolean isHttps() {
        return "https".equalsIgnoreCase(uri.getScheme());
    }

    /**
     * Never empty: a URL without a path has the path "/".
     */
    public String getPath() {
        String path = uri.getRawPath();
        return path == null || path.isEmpty() ? "/" : path;
    }

    public String getQuery() {
        // Null when the URL has no query.
        return uri.getRawQuery();
    }

    @Override
    public String toString() {
        return uri.toString();
    }
}
