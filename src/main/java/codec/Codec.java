package codec;

/**
 * What a DataReader reads a value with and a DataWriter writes one with.
 */
public interface Codec {
}
