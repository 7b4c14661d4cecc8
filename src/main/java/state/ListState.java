/*
 * Lets an event hand the dialog state its list of messages.
 */
package state;

import app.protocol.ObjectListCommand;

/**
 * The state (module 9, the dialog) that shows an event's message list.
 */
public interface ListState {
    void setList(ObjectListCommand list);
}
