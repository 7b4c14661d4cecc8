/*
 * The read order must match the write order, field for field.
 */
package loading;

import java.io.DataInputStream;

/**
 * Reads an object's fields from a stream, in the order the writer used (the read form).
 */
public interface Loadable {

    void read(DataInputStream dis) throws Exception;
}
