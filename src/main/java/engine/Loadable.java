/*
 * Lets an object restore its own fields from a data stream.
 */
package engine;

import java.io.DataInputStream;

/**
 * Reads an object's fields from a stream, in the order the writer used (the readFrom form).
 */
public interface Loadable
{
    void readFrom( DataInputStream dis ) throws Exception;
}
