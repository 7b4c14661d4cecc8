/*
 * Builds the first line of an HTTP/1.1 request. The target is either the full URL or the
 * path-plus-query form, chosen by the scheme and the proxy type.
 */
package app.http;

import client.HttpRequest;
import client.RequestUrl;

import java.net.Proxy;

public final class RequestLine {

    // 非HTTPS请求且经HTTP代理时使用完整URL，否则只使用路径+参数
    private static boolean useAbsoluteForm(HttpRequest request, Proxy.Type type) {
        return !request.isHttps() && type == Proxy.Type.HTTP;
    }

    // 生成请求行：方法、请求目标和 "HTTP/1.1"
    public static String format(HttpRequest request, Proxy.Type type) {
        final StringBuilder result = new StringBuilder();

        result.append(request.getMethod());
        result.append(' ');
        if (useAbsoluteForm(request, type)) {
            result.append(request.getUrl());
        } else {
            result.append(requestTarget(request.getUrl()));
        }
        result.append(' ');
        result.append("HTTP/1.1");

        return result.toString();
    }

    public static String requestTarget(RequestUrl url) {
        String path = url.getPath();
        String query = url.getQuery();
        // With path "/a" and query "b=1" this gives "/a?b=1"; a null query gives "/a" alone.
        return query != null ? path + "?" + query : path;
    }
}
