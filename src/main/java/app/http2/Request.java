/*
 * Request abstraction plus a fluent Builder that collects method, headers, body, tag, cache
 * control and content type, then returns an anonymous Request whose getters read those Builder
 * fields. newBuilder copies a request's values into a new Builder; the header map is passed by
 * reference, so both share it.
 */
package app.http2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Request {

    /**
     * Public and mutable; set through setListener and not carried over by newBuilder.
     */
    public Listener listener;

   public abstract Map<String, List<String>> getHeaders();

    public abstract CacheControl getCacheControl();

    public abstract String getMethod();

    public abstract RequestBody getBody();

    public abstract Object getTag();

    public abstract MediaType getContentType();

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static class Builder {
        MediaType contentType;
        String method;
        Map<String, List<String>> headers;
        Object tag;
        RequestBody body;
        CacheControl cacheControl;

        /**
         * Starts with an empty map so addHeader can append without a null check; the copying
         * constructor reuses the source request's map instead.
         */
        public Builder() {
            headers = new HashMap<String, List<String>>();
        }

        private Builder method(String method, RequestBody body) {
            this.method = method;
            this.body = body;
            return this;
        }

        public Builder tag(Object object) {
            this.tag = object;
            return this;
        }

        public Builder cacheControl(CacheControl cacheControl) {
            this.cacheControl = cacheControl;
            return this;
        }

        /**
         * Appends rather than replaces: adding Accept with a and then b stores the list [a, b]
         * under Accept, and a repeated value is kept twice.
         */
        public Builder addHeader(String name, String value) {
            if (!headers.containsKey(name)) {
                headers.put(name, new ArrayList());
            }
            headers.get(name).add(value);
            return this;
        }

        public Builder post(RequestBody requestBody) {

            return method("POST", requestBody);
        }

        /**
         * Same as addHeader, so calling header twice with one name keeps both values.
         */
        public Builder header(String name, String value) {
            return addHeader(name, value);
        }

        public Builder contentType(MediaType mediaType) {
            this.contentType = mediaType;
            return this;
        }

        /**
         * Sets the method to GET and clears any body set earlier by post.
         */
        public Builder get() {
            return method("GET", null);
        }

        /**
         * The returned request reads this Builder's fields each time a getter runs, so later
         * builder changes show through in requests already built.
         */
        public Request build() {
            return new Request() {
                @Override
                public Map getHeaders() {
                    return headers;
                }

                @Override
                public CacheControl getCacheControl() {
                    return cacheControl;
                }

                @Override
                public String getMethod() {
                    return method;
                }

                @Override
                public RequestBody getBody() {
                    return body;
                }

                @Override
                public Object getTag() {
                    return tag;
                }

                @Override
                public MediaType getContentType() {
                    return contentType;
                }

                @Override
                public String toString() {
                    return "";
                }
            };
        }

        public Builder contentType(String mediaTypeString) {
            return contentType(MediaType.parse(mediaTypeString));
        }

        Builder(Request request) {
            contentType = request.getContentType();
            method = request.getMethod();
            headers = request.getHeaders();
            tag = request.getTag();
            body = request.getBody();
            cacheControl = request.getCacheControl();
        }
    }
}
