package message;

/**
 * An item that an ItemProvider hands out and an ItemVisitor takes.
 */
public interface Message {
}
