/*
 * Lets an event hand its target position to the target state.
 */
package state;

import app.protocol.TargetPosCommand;

/**
 * The state (module 11) that takes an event's target position.
 */
public interface TargetState {
    void setTarget(TargetPosCommand target);
}
