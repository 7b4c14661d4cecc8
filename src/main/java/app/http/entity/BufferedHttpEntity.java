/*
 * Wraps an entity so its content can be read more than once. Content that is not repeatable, or
 * whose length is unknown, is copied into memory during construction. Each later read, length
 * query or write is then served from that copy, or forwarded to the wrapped entity when no copy
 * was made.
 */
package app.http.entity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * 必要时将被装饰实体的内容读入内存缓存的实体
 */
public class BufferedHttpEntity extends HttpEntityWrapper {

    private final byte[] buffer;

    public BufferedHttpEntity(final HttpEntity entity) throws IOException {
        super(entity);
        // Content is buffered when wrapped is not repeatable or its length is unknown (negative).
        // Repeatable content with a known length stays with wrapped.
        if (!entity.isRepeatable() || entity.getContentLength() < 0) {
            // The read happens here in the constructor, so an IOException from the wrapped content
            // surfaces from the constructor call.
            this.buffer = EntityUtils.toByteArray(entity);
        } else {
            this.buffer = null;
        }
    }

    @Override
    public boolean isRepeatable() {
        // Either the bytes are in buffer, or wrapped was already repeatable with a known length.
        return true;
    }

    @Override
    public long getContentLength() {
        if (this.buffer != null) {
            return this.buffer.length;
        } else {
            return this.wrapped.getContentLength();
        }
    }

    @Override
    public InputStream getContent() throws IOException {
        if (this.buffer != null) {
            // A new stream per call lets the same bytes be read repeatedly.
            return new ByteArrayInputStream(this.buffer);
        } else {
            return this.wrapped.getContent();
        }
    }

    @Override
    public boolean isChunked() {
        return buffer == null && super.isChunked();
    }

    @Override
    public void writeTo(final OutputStream outputStream) throws IOException {
        if (outputStream == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        if (this.buffer != null) {
            outputStream.write(this.buffer);
        } else {
            this.wrapped.writeTo(outputStream);
        }
    }

    @Override
    public boolean isStreaming() {
        return this.buffer == null && this.wrapped.isStreaming();
    }
}
