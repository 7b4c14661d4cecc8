package events;

import java.util.List;
import resources.Disposable;

public class EventDispatcher implements Disposable
{
	
    private EventRegistry registry = new EventRegistry();
	
	
    public void fireChannel(EventRegistry.Channel channel, Object... params) {
    	
    	// Taken once, so listeners added during dispatch are not called until the next fire.
    	final int count = channel.listenerCount();
    	List<Listener> list = channel.listeners;
    	

		// A listener may clear the channel, so the loop also stops at the list's current size.
		for (int i = 0; i < (list != null ? Math.min(count, list.size()) : i); i++)
		{
			Listener li = list.get(i);
			if (li != null)
				li.onEvent(params);
		}
		
		// drop the slots of listeners removed before or during dispatch
		if (channel.dirty) {
			channel.dirty = false;
			// Walks backwards so a removal does not shift slots still to check.
			for (int i = list.size() - 1; i > -1; i--) {
				if (list.get(i) == null)
					list.remove(i);
			}
		}


    }
    
    
    public EventRegistry getRegistry() {
    	return registry;
    }
    
    
    @Override
    public void dispose() {
    	if (registry != null) {
    		registry.dispose();
    		registry = null;
    	}
    }


	/**
	 * True whenever a channel exists for the key, even one with no listeners.
	 */
	public boolean post(Object obj, Object... data) {
		if (registry != null) {
			EventRegistry.Channel channel = registry.find(obj);
			if (channel != null) {
				fireChannel(channel, data);
				return true;
			}
		}
		return false;
	}
}
