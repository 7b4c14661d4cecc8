/*
 * Checks the shape of a content-type string and, when it passes, wraps the string unchanged for
 * toString.
 */
package app.http2;

/**
 * A content type such as "text/plain; charset=utf-8".
 */
public final class MediaType {
    private final String mediaType;

    private MediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Returns null when the string is not of the form type/subtype, with optional ;name=value
     * parameters.
     */
    public static MediaType parse(String string) {
        // Trailing empty pieces are dropped, so "text/plain;" passes.
        String[] parts = string.split(";");
        // The -1 limit keeps empty pieces, so "text/" splits into two parts and is rejected.
        String[] types = parts[0].trim().split("/", -1);
        if (types.length != 2 || types[0].isEmpty() || types[1].isEmpty()) {
            return null;
        }
        for (int i = 1; i < parts.length; i++) {
            // Rejects a parameter with no '=' or with an empty name, such as "=x".
            if (parts[i].indexOf('=') <= 0) {
                return null;
            }
        }
        return new MediaType(string);
    }

    @Override
    public String toString() {
        return mediaType;
    }
}
