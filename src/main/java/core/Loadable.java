/*
 * Interface for parts that fill their fields by reading a DataInputStream.
 */
package core;

import java.io.DataInputStream;

/**
 * A script part or record that reads its own fields, in stream order, from a data stream.
 */
public interface Loadable {
   void load(DataInputStream input) throws Exception;
}
