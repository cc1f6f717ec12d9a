package com.ixtenix.talkingfriends.state.action;

/**
 * Marker of the actions a screen's listeners handle; each screen has an enum of them.
 */
public interface ScreenAction {
}
