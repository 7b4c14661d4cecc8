package command;

/**
 * What a command runs on: the event's owner. GameObject implements it; commands cast it back.
 */
public interface Context {
}
