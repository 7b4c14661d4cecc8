/*
 * Maps arbitrary keys to channels, each holding an ordered list of listeners. subscribe creates a
 * channel on first use and adds a listener at most once per channel. unsubscribe nulls the
 * listener's slot and marks the channel dirty so a dispatcher can compact it later. dispose
 * releases every channel and drops the map; after that find returns null, while the other methods
 * throw.
 */
package events;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;
import resources.Disposable;

public class EventRegistry implements Disposable
{
	
private Hashtable<Object, Channel> listeners = new Hashtable<>();

	public class Channel
	{
		public boolean dirty = false;
		public List<Listener> listeners = new ArrayList<Listener>();
		

		/**
		 * Stores itself in the given map under key, so creating a channel is enough to register
		 * it.
		 */
		private Channel(Object key, Listener l, Hashtable<Object, Channel> listeners)
		{
			addListener(l);
			listeners.put(key, this);
		}
		
		/**
		 * Throws once the channel has been released, because its list is then null. The duplicate
		 * check uses equals on the list.
		 */
		private void addListener(Listener l) {
			Objects.requireNonNull(listeners);
			synchronized(this) {
				if (listeners.contains(l) == false)
					listeners.add(l);
			}
		}
		
		private synchronized void clearListeners() {
			listeners.clear();
		}
		
		// Nulls the slot instead of removing it so a running dispatch keeps its indices
		private synchronized void removeListener(Listener l) {
			int index = listeners.indexOf(l);
			if (index > -1)
				listeners.set(index, null);
			// Set even when l was not found.
			dirty = true;
		}
		
		private synchronized void release() {
			listeners.clear();
			listeners = null;
		}
		/**
		 * Counts nulled slots too, until the list is compacted.
		 */
		public int listenerCount() {
			return listeners.size();
		}
	}

	
	/**
	 * Returns null both when no channel exists for id and after dispose.
	 */
	public EventRegistry.Channel find(Object id) {
		return listeners != null ? listeners.get(id) : null;
	}

	public void clearChannel(Object key) {
		Channel channel = listeners.get(key);
		if (channel != null)
			channel.clearListeners();
	}


	
	public void subscribe(Object key, Listener listener)
	{
		Channel storedChannel = listeners.get(key);
		if (storedChannel != null)
			storedChannel.addListener(listener);
		else
			new Channel(key, listener, listeners);
	}
	

	
	
	
	@Override
	public void dispose()
	{
		Enumeration<Object> keys = listeners.keys();
		Channel channel;
		Object key;
		while (keys.hasMoreElements())
		{
			key = keys.nextElement();
			channel = listeners.get(key);
			channel.release();
		}
		listeners.clear();
		listeners = null;
	}

	
	public void unsubscribe(Object key, Listener handler) {
		Channel channel = listeners.get(key);
		if (channel != null)
			channel.removeListener(handler);
	}


}
