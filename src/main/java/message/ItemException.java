package message;

/**
 * An item could not be fetched or visited.
 */
public class ItemException extends Exception {
}
