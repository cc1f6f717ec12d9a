/*
 * The Runnable that EventBus.postEvent queues. It runs on the bus Handler's thread, so fireEvent's
 * thread check passes.
 */
package com.ixtenix.talkingfriends.event;

final class FireEventTask implements Runnable {

	final EventBus bus;
	final int eventId;
	final Object params;
	
	FireEventTask(EventBus bus, int eventId, Object params) {
		super();
		this.bus = bus;
		this.eventId = eventId;
		this.params = params;
	}
	
	@Override
	public final void run() {
		bus.fireEvent(eventId, params);
	}
	
}
