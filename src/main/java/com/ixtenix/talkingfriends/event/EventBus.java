/*
 * Dispatches events keyed by integer to listeners held in a ListenerRegistry, all on the thread
 * whose Looper backs the bus Handler. fireEvent, addListener and removeListener throw
 * IllegalStateException on any other thread. postEvent may be called from any thread: it queues a
 * FireEventTask, which fires the event later on the bus thread.
 */
package com.ixtenix.talkingfriends.event;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class EventBus {

	private static final String tag = EventBus.class.getName();
	
	// singleton
	private static EventBus instance;
	
	/**
	 * Returns the shared instance, creating it in the calling thread on first use.
	 */
	public static EventBus getInstance() {
		if (instance == null) {
			instance = new EventBus();
		}
		return instance;
	}

	/**
	 * new Handler() in the public constructor binds this to the creating thread's Looper.
	 * checkThread compares against that thread.
	 */
	private final Handler handler;
	private final ListenerRegistry listeners;

	/**
	 * Constructor. Creates event bus in current thread.
	 */
	public EventBus() {
		this(new Handler());
	}
	
	private EventBus(Handler handler) {
		this.handler = handler;
		this.listeners = new ListenerRegistry();
	}
	
	public final void fireEvent(int eventId) {
		fireEvent(eventId, null);
	}
	
	public final void fireEvent(int eventId, Object params) {
		checkThread();
		Set<EventListener> ls = listeners.getListeners(eventId);
		if (ls != null && !ls.isEmpty()) {
			// Iterates over a copy, so listeners can add or remove themselves during dispatch. An
			// id with no set or an empty set does nothing.
			List<EventListener> tmp = new ArrayList<EventListener>(ls);
			for (EventListener l : tmp) {
				l.onEvent(eventId, params);
			}
		}
	}

	public final void postEvent(int eventId) {
		postEvent(eventId, null);
	}

	public final void postEvent(int eventId, Object params) {
		handler.post(new FireEventTask(this, eventId, params));
	}
	
	public final void addListener(int eventId, EventListener l) {
		checkThread();
		listeners.addListener(eventId, l);
	}

	public final void removeListener(int eventId, EventListener l) {
		checkThread();
		listeners.removeListener(eventId, l);
	}
	
	private void checkThread() {
		if (Thread.currentThread() != handler.getLooper().getThread()) {
			throw new IllegalStateException("Not called from same thread that created " 
					+ getClass().getSimpleName());
		}
	}
	
}
