/*
 * Decorator base for HTTP entities. Each method forwards to the wrapped entity unchanged, so
 * subclasses override only the calls they alter, as the buffered entity does.
 */
package app.http.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * 抽象实体消息主体类的装饰类
 */
public class HttpEntityWrapper implements HttpEntity {
    // 被装饰类
    protected HttpEntity wrapped;

    /**
     * 构造方法
     * @param wrapped    被装饰的实体
     */
    public HttpEntityWrapper(HttpEntity wrapped) {
        super();
        // Rejecting null here keeps the forwarding calls from failing on a missing target, as long
        // as subclasses leave wrapped set.
        if (wrapped == null) {
            throw new IllegalArgumentException("wrapped entity must not be null");
        }
        this.wrapped = wrapped;
    }


    @Override
    public void consumeContent() throws IOException {
        wrapped.consumeContent();
    }

    // 是否可重复消费实体消息主体内容
    @Override
    public boolean isRepeatable() {
        return wrapped.isRepeatable();
    }

    // 获取实体消息主体内容长度
    @Override
    public long getContentLength() {
        return wrapped.getContentLength();
    }

    @Override
    public Header getContentEncoding() {
        return wrapped.getContentEncoding();
    }

    @Override
    public Header getContentType() {
        return wrapped.getContentType();
    }

    @Override
    public boolean isChunked() {
        // Chunking and streaming are reported exactly as the wrapped entity reports them;
        // subclasses may narrow these.
        return wrapped.isChunked();
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        // The output stream is passed straight through, so a null stream is handled by the wrapped
        // entity, not here.
        wrapped.writeTo(outputStream);
    }

    @Override
    public InputStream getContent() throws IOException {
        return wrapped.getContent();
    }

    @Override
    public boolean isStreaming() {
        return wrapped.isStreaming();
    }

}
