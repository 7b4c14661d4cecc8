/*
 * Checks the project's BufferedHttpEntity and AbstractHttpEntity with Apache HttpCore's
 * InputStreamEntity. A one-shot stream, whether its length is known or not, is read into memory so
 * it can be written out more than once. The chunked and repeatable flags are also shown to be
 * independent.
 */
package app.http.entity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.apache.http.entity.InputStreamEntity;
import org.apache.http.util.EntityUtils;
import org.junit.Test;

public class BufferedHttpEntityTest {

	@Test
	public void aStreamOfUnknownLengthIsBufferedAndWrittenOutAgainAndAgain() throws Exception {
		byte[] body = "hello entity".getBytes(StandardCharsets.UTF_8);
		// A length of -1 marks the content length as unknown; after buffering it reports the byte
		// count, 12.
		InputStreamEntity streaming = new InputStreamEntity(new ByteArrayInputStream(body), -1);

		BufferedHttpEntity buffered = new BufferedHttpEntity(streaming);

		assertEquals(body.length, buffered.getContentLength());
		assertTrue("buffered content can be read again", buffered.isRepeatable());
		assertFalse("buffered content is no longer a stream", buffered.isStreaming());
		for (int i = 0; i < 2; i++) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			buffered.writeTo(out);
			assertArrayEquals(body, out.toByteArray());
		}
		// a one-shot stream of known length is buffered too, so it reads again
		BufferedHttpEntity known = new BufferedHttpEntity(new InputStreamEntity(new ByteArrayInputStream(body), body.length));
		// Writing once would use up a plain stream, so reading the same bytes again afterwards
		// shows they were copied.
		known.writeTo(new ByteArrayOutputStream());
		assertArrayEquals(body, EntityUtils.toByteArray(known));
	}

	@Test
	public void chunkedAndRepeatableAreTwoFlags() {
		// A minimal subclass, so that only the flag and content-type setters of AbstractHttpEntity
		// are exercised.
		AbstractHttpEntity entity = new AbstractHttpEntity() {
			public long getContentLength() { return -1; }
			public InputStream getContent() { return null; }
			public void writeTo(OutputStream out) { }
			public boolean isStreaming() { return false; }
		};
		entity.setChunked(true);
		assertTrue(entity.isChunked());
		// Setting chunked leaves repeatable false.
		assertFalse(entity.isRepeatable());
		entity.setContentType("text/plain");
		assertEquals("text/plain", entity.getContentType().getValue());
	}
}
