/*
 * Maps each event id to a HashSet of listeners and creates the set on the first add. Adding the
 * same listener twice keeps one entry, and removal leaves an empty set behind. getListeners
 * returns that live set, or null for an id that was never added to. There is no locking; EventBus
 * touches the registry only from its own thread.
 */
package com.ixtenix.talkingfriends.event;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.springframework.util.Assert;

public class ListenerRegistry {

	private static final String tag = ListenerRegistry.class.getName();
	
	private final Map<Integer, Set<EventListener>> listenersByEvent;
	
	public ListenerRegistry() {
		listenersByEvent = new HashMap<Integer, Set<EventListener>>();
	}
	
	public final void addListener(int eventId, EventListener l) {
		Assert.notNull(l, "listener must not be null");
		Set<EventListener> ls = listenersByEvent.get(eventId);
		if (ls == null) {
			ls = new HashSet<EventListener>();
			listenersByEvent.put(eventId, ls);
		}
		ls.add(l);
	}

	public final void removeListener(int eventId, EventListener l) {
		Assert.notNull(l, "listener must not be null");
		Set<EventListener> ls = listenersByEvent.get(eventId);
		if (ls != null) {
			ls.remove(l);
		}
	}
	
	public final Set<EventListener> getListeners(int eventId) {
		return listenersByEvent.get(eventId);
	}
	
}
