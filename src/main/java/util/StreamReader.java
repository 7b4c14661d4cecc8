/*
 * Copies an input stream into a byte array in 4096-byte chunks through one lazily made shared
 * instance, closing the stream when done.
 */
package util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads whole streams into memory.
 */
public final class StreamReader {
    private static StreamReader instance;

    private StreamReader() {
    }

    public static StreamReader getInstance() {
        if (instance == null) {
            instance = new StreamReader();
        }
        return instance;
    }

    /**
     * Reads the stream to its end and closes it. A read error is printed and gives null.
     */
    public byte[] readAll(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // An empty stream gives an empty array, not null, so null means only a read error.
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success and on failure after the result is built, so the caller never closes
            // the stream itself.
            try {
                in.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }
}
