/*
 * Single callback that EventInterpreter.start calls after a new event becomes current.
 */
package events;

/**
 * Told by EventInterpreter when an event starts running (GameEngine enters its pause state).
 */
public interface EventStartListener {
    void onEvent();
}
