/*
 * Every call opens its own connection through open, which sets the timeouts. request encodes
 * params with encode and reads a 200 reply with readText. download streams into a temporary file
 * and renames it, and fetchText returns a trimmed reply. request passes failures to its listener
 * and download to onStatus, both as text; fetchText throws them.
 */
package net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The HTTP loader, on the JDK's HttpURLConnection: form requests whose reply goes to a listener,
 * file downloads with progress, and text fetches. Every call blocks, so callers run it off the
 * main thread.
 */
public final class AdLoader {
    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 15000;

    public interface AdLoadListener {
        /**
         * code is 1 with the reply body on HTTP 200, else 0 with the status or the error.
         */
        void onResult(int code, String response);
    }

    public interface DownloadCallback {
        void onProgress(int downloaded, int total);

        void onFile(File file);

        void onStatus(String status);
    }

    private AdLoader() {
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads until the end of the stream, where read returns -1; the whole body is held in
        // memory before it is decoded as UTF-8.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private static String encode(HashMap<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // Each key and value is URL-encoded as UTF-8 and a null value becomes empty: a set
                // to "x y" and b set to null give a=x+y&b=. The pair order follows the HashMap's
                // iteration.
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        return form.toString();
    }

    /**
     * Sends params as a form, in the body when post is set, else in the query string, and hands
     * the reply to listener (which may be null).
     */
    public static void request(String url, HashMap<String, String> params, AdLoadListener listener, boolean post) {
        int code = 0;
        String response;
        try {
            String form = encode(params);
            // For a GET with params, the form is joined with ?, or with & when the url already has
            // a query: a url ending in ?k=1 with form a=2 ends in ?k=1&a=2.
            HttpURLConnection connection = open(post || form.isEmpty() ? url
                    : url + (url.indexOf('?') < 0 ? '?' : '&') + form);
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            // Only 200 counts as success; any other status, other 2xx codes included, gives code 0
            // with the status code and message as the response.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                code = 1;
                response = readText(connection.getInputStream());
            } else {
                response = connection.getResponseCode() + " " + connection.getResponseMessage();
            }
            connection.disconnect();
        } catch (Exception e) {
            // Any failure, from encoding through reading, still reaches the listener with code 0
            // and the exception text.
            response = e.toString();
        }
        if (listener != null) {
            listener.onResult(code, response);
        }
    }

    /**
     * Saves url to file, reporting the bytes read; the file is replaced only once the whole body
     * has arrived. A failure goes to onStatus.
     */
    public static void download(String url, File file, DownloadCallback callback) {
        // The body is written to the file's path plus .part and renamed at the end, so a broken
        // download never leaves a partial file under the real name.
        File part = new File(file.getPath() + ".part");
        try {
            HttpURLConnection connection = open(url);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + ": " + connection.getResponseCode());
            }
            // This is -1 when the server sends no length; onProgress then gets a total of -1.
            int total = connection.getContentLength();
            file.getAbsoluteFile().getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            int downloaded = 0;
            int n;
            try {
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    downloaded += n;
                    // Reported after every chunk of at most 8192 bytes, with the running sum.
                    callback.onProgress(downloaded, total);
                }
            } finally {
                out.close();
                in.close();
                connection.disconnect();
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
            callback.onFile(file);
        } catch (Exception e) {
            // Removes the partial file on any failure, a failed rename included; onFile is never
            // called then.
            part.delete();
            callback.onStatus(e.toString());
        }
    }

    /**
     * Fetches url and gives its text, trimmed.
     */
    public static Object fetchText(String url) throws IOException {
        HttpURLConnection connection = open(url);
        try {
            // A non-200 status throws with the url and the code; the finally block disconnects on
            // every path.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + ": " + connection.getResponseCode());
            }
            return readText(connection.getInputStream()).trim();
        } finally {
            connection.disconnect();
        }
    }
}
