/*
 * Checks AdLoader's form requests and downloads against a local HttpServer on a free port. The
 * server echoes each request's method, raw query and body back as the reply body. The assertions
 * read the callback's results as soon as request returns, so they rely on AdLoader calling back
 * before it returns. A fresh server is started before and stopped after each test.
 */
package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AdLoaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private String base;
    private final List<String> seen = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; base is then built from the port it chose.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // echoes method, query and body; "/missing" answers 404
        server.createContext("/", (HttpExchange exchange) -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            // A GET has no body and a POST has no query, so a GET's echo ends in a space and a
            // POST's query reads "null".
            String line = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " " + body;
            seen.add(line);
            byte[] reply = line.getBytes(StandardCharsets.UTF_8);
            int status = exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200;
            // The exact reply length is sent before the body, so the client can read the body to
            // its end.
            exchange.sendResponseHeaders(status, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            // Closing the response body completes the exchange.
            out.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String[] request(String url, boolean post) {
        HashMap<String, String> params = new HashMap<>();
        // The space in the value shows the form encoding, since it arrives as "a+b".
        params.put("id", "a b");
        // An array so the lambda can store the code and the reply for the caller to read.
        String[] result = new String[2];
        AdLoader.request(url, params, (code, response) -> {
            result[0] = String.valueOf(code);
            result[1] = response;
        }, post);
        return result;
    }

    @Test
    public void requestSendsTheFormInTheQueryOrTheBody() {
        String[] get = request(base + "/ad", false);
        // A success is reported as code 1, with the echoed line as the response.
        assertEquals("1", get[0]);
        assertEquals("GET id=a+b ", get[1]);
        String[] post = request(base + "/ad", true);
        assertEquals("POST null id=a+b", post[1]);
    }

    @Test
    public void requestReportsAFailedStatusOrAnUnreachableServerAsCodeZero() {
        // A 404, and later a refused connection once the server has stopped, both give code 0.
        assertEquals("0", request(base + "/missing", true)[0]);
        server.stop(0);
        assertEquals("0", request(base + "/ad", false)[0]);
    }

    @Test
    public void aFailedDownloadReportsItsStatusAndLeavesTheOldFile() throws Exception {
        File target = folder.newFile("a.bin");
        Files.write(target.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        List<String> events = new ArrayList<>();
        AdLoader.download(base + "/missing", target, new AdLoader.DownloadCallback() {
            public void onProgress(int downloaded, int total) {
                events.add("progress");
            }

            public void onFile(File file) {
                events.add("file");
            }

            public void onStatus(String status) {
                events.add("status");
            }
        });
        // For the 404 only onStatus runs: no progress and no file. The target still reads "old",
        // and no ".part" file is left next to it.
        assertEquals(List.of("status"), events);
        assertEquals("old", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(target.getPath() + ".part").exists());
    }
}
