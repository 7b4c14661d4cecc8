/*
 * Base entity for HTTP message bodies. It keeps the Content-Type and Content-Encoding headers,
 * plus the repeatable and chunked flags, as protected fields. Content, length and writing are left
 * to subclasses.
 */
package app.http.entity;

import java.io.IOException;

import org.apache.http.message.BasicHeader;
import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * 一个抽象的HTTP主体内容实体类，它实现了getContentEncoding()和getContentType()方法以及相关属性的读写方法。
 */
public abstract class AbstractHttpEntity implements HttpEntity {

    /**
     * 指定主体Content-Type头信息
     */
    protected Header contentType;

    /**
     * 指定主体Content-Encoding头信息
     */
    protected Header contentEncoding;

    /**
     * 重复性
     */
    protected boolean repeatable;

    /**
     * Set only through setChunked in this class; it also decides whether consumeContent throws.
     */
    protected boolean chunked;


    protected AbstractHttpEntity() {
        super();
    }

    @Override
    public void consumeContent() throws IOException, UnsupportedOperationException {
        // A chunked entity rejects consumeContent with UnsupportedOperationException; otherwise
        // the call does nothing.
        if (isChunked()) {
            throw new UnsupportedOperationException("streaming entity does not implement consumeContent()");
        }
    }


    public void setContentEncoding(final Header header) {
        contentEncoding = header;
    }

    public void setContentTypeHeader(final Header header) {
        contentType = header;
    }

    @Override
    public boolean isRepeatable() {
        return repeatable;
    }

    /**
     * A null string clears the header. Otherwise a header is built, so
     * setContentType("text/plain") stores Content-Type: text/plain.
     */
    public void setContentType(final String contentType) {
        Header header = null;
        if (contentType != null) {
            header = new BasicHeader("Content-Type", contentType);
        }
        setContentTypeHeader(header);
    }

    public void setChunked(boolean chunked) {
        this.chunked = chunked;
    }

    @Override
    public boolean isChunked() {
        return chunked;
    }

    @Override
    public Header getContentEncoding() {
        return contentEncoding;
    }

    @Override
    public Header getContentType() {
        return contentType;
    }

}
