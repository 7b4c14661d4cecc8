/*
 * What save writes, in its order, is what a matching read must take.
 */
package saving;

import java.io.DataOutputStream;

/**
 * Writes its state into a store's stream.
 */
public interface Saveable {
    void save(DataOutputStream out) throws Exception;
}
