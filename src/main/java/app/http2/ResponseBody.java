/*
 * Abstract response body that can be read as a string, a byte stream or a byte array, reports its
 * length and is closeable.
 */
package app.http2;

import java.io.Closeable;
import java.io.InputStream;

public abstract class ResponseBody implements Closeable {


    public abstract String string();

    public abstract InputStream byteStream();

    public abstract long contentLength();

    @Override
    public abstract void close();

    public abstract byte[] bytes();
}
