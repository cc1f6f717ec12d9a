/*
 * EventBus calls this with the event id and its params, which are null when none were given.
 */
package com.ixtenix.talkingfriends.event;

public interface EventListener {

	void onEvent(int eventId, Object params);
	
}
