/*
 * Checks two rules of the event registry while a dispatcher posts to a channel keyed by a plain
 * object. Listeners unsubscribed between posts must not stay in the channel's count. A listener
 * may clear its own channel during a dispatch without breaking the rest of the post.
 */
package events;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EventDispatcherTest {
    /**
     * The registry comes from the dispatcher, so subscriptions made here are the ones that post
     * delivers to.
     */
    private final EventDispatcher dispatcher = new EventDispatcher();
    private final EventRegistry registry = dispatcher.getRegistry();
    private int calls;

    @Test
    public void removedListenersLeaveTheChannelAndOneMayClearItDuringDispatch() {
        final Object key = new Object();
        Listener counting = new Listener() {
            @Override
            public void onEvent(Object... data) {
                calls++;
            }
        };
        // unsubscribed between fires: the next fire drops the emptied slots
        for (int i = 0; i < 3; i++) {
            registry.subscribe(key, counting);
            registry.unsubscribe(key, counting);
        }
        registry.subscribe(key, counting);
        dispatcher.post(key);
        // Three subscribe and unsubscribe pairs followed by one live subscription must leave
        // exactly one listener after the post.
        assertEquals(1, registry.find(key).listenerCount());
        assertEquals(1, calls);

        // the second listener clears the channel before the third is reached
        registry.subscribe(key, new Listener() {
            @Override
            public void onEvent(Object... data) {
                registry.clearChannel(key);
            }
        });
        registry.subscribe(key, new Listener() {
            @Override
            public void onEvent(Object... data) {
            }
        });
        dispatcher.post(key);
        // The count goes from 1 to 2 only through the counting listener, which still runs first in
        // the second post.
        assertEquals(2, calls);
        // Zero shows that the clear during dispatch removed all three listeners, including the one
        // that did the clearing.
        assertEquals(0, registry.find(key).listenerCount());
    }
}
