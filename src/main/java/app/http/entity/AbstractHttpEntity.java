package app.http.entity;

import java.io.IOException;

import header.SimpleHeader;
import protocol.HeaderField;
import protocol.MessageEntity;

/**
 * 一个抽象的HTTP主体内容实体类，它实现了getContentEncoding()和getContentType()方法以及相关属性的读写方法。
 */
public abstract class AbstractHttpEntity implements MessageEntity {

    /**
     * 指定主体Content-Type头信息
     */
    protected HeaderField contentType;

    /**
     * 指定主体Content-Encoding头信息
     */
    protected HeaderField contentEncoding;

    /**
     * 重复性
     */
    protected boolean repeatable;


    protected AbstractHttpEntity() {
        super();
    }

    @Override
    public void consumeContent() throws IOException, UnsupportedOperationException {
        // Only chunked entities refuse consumeContent. For all other entities this method returns
        // without doing anything.
        if (isChunked()) {
            throw new UnsupportedOperationException("streaming entity does not implement consumeContent()");
        }
    }


    public void setContentEncoding(final HeaderField header) {
        contentEncoding = header;
    }

    public void setContentTypeHeader(final HeaderField header) {
        contentType = header;
    }

    @Override
    public boolean isRepeatable() {
        // repeatable is false until it is assigned.
        return repeatable;
    }

    public void setContentType(final String contentType) {
        HeaderField h = null;
        // A null type clears the header instead of building one with a null value.
        if (contentType != null) {
            h = new SimpleHeader("Content-Type", contentType);
        }
        setContentTypeHeader(h);
    }

    public void setChunked(boolean b) {
        repeatable = b;
    }

    @Override
    public HeaderField getContentEncoding() {
        return contentEncoding;
    }

    @Override
    public HeaderField getContentType() {
        return contentType;
    }

}
