/*
 * Checks Request.Builder: two header calls keep two values under "A", get sets the method, and a
 * content type is kept only when it parses.
 */
package app.http2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class RequestTest {

	@Test
	public void aBuiltRequestKeepsItsMethodHeadersAndParsedContentType() {
		Request request = new Request.Builder().addHeader("A", "1").header("A", "2")
				.contentType("text/plain; charset=utf-8").get().build();
		assertEquals("GET", request.getMethod());
		assertEquals(2, request.getHeaders().get("A").size());
		assertEquals("text/plain; charset=utf-8", request.getContentType().toString());

		// Without a subtype, or with a parameter that has no value, getContentType gives null.
		assertNull(new Request.Builder().contentType("text").build().getContentType());
		assertNull(new Request.Builder().contentType("text/plain; charset").build().getContentType());
	}
}
