/*
 * Checks RequestLine.format against a real HTTP exchange and against the proxy rule. The first
 * test starts the JDK HttpServer on a free loopback port and formats a GET line. It sends that
 * line by hand over a raw socket with Host and Connection headers, then checks both the 204 status
 * and the method and URI the server saw. The second test covers the target forms used through a
 * proxy and the root target of a URL without a path.
 */
package app.http;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import client.HttpRequest;
import client.RequestUrl;

public class RequestLineTest {

	@Test
	public void aRequestLineIsAnsweredByALocalServer() throws Exception {
		AtomicReference<String> seen = new AtomicReference<>();
		// Port 0 lets the system choose a free port, which getAddress then reports.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			seen.set(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			// A length of -1 sends no body.
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/scores?id=7";
			String line = RequestLine.format(new HttpRequest("GET", new RequestUrl(url)), Proxy.Type.DIRECT);
			assertEquals("GET /scores?id=7 HTTP/1.1", line);

			try (Socket socket = new Socket("127.0.0.1", server.getAddress().getPort())) {
				OutputStream out = socket.getOutputStream();
				out.write((line + "\r\nHost: 127.0.0.1\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
				out.flush();
				InputStream in = socket.getInputStream();
				// The 12 bytes are exactly "HTTP/1.1 204"; readNBytes blocks until they arrive or
				// the stream ends.
				String status = new String(in.readNBytes(12), StandardCharsets.US_ASCII);
				assertEquals("HTTP/1.1 204", status);
			}
			assertEquals("GET /scores?id=7", seen.get());
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void onlyPlainHttpThroughAProxyUsesTheWholeUrl() {
		HttpRequest plain = new HttpRequest("GET", new RequestUrl("http://example.test/a"));
		HttpRequest secure = new HttpRequest("POST", new RequestUrl("https://example.test/a?b=1"));
		assertEquals("GET http://example.test/a HTTP/1.1", RequestLine.format(plain, Proxy.Type.HTTP));
		// HTTPS keeps the path-and-query form even through an HTTP proxy.
		assertEquals("POST /a?b=1 HTTP/1.1", RequestLine.format(secure, Proxy.Type.HTTP));
		assertEquals("/", RequestLine.requestTarget(new RequestUrl("http://example.test")));
	}
}
