/*
 * Actions of the sharing list: START, BACK and CLOSE control its life, and the BUTTON_ values are
 * share choices.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import com.ixtenix.talkingfriends.state.action.ScreenAction;

public enum SharingListAction implements ScreenAction {
	START, BACK, CLOSE,

	BUTTON_DEFAULT,
	BUTTON_HARDCODED_GALLERY,
	BUTTON_HARDCODED_FACEBOOK,
	BUTTON_HARDCODED_RENREN,
	BUTTON_HARDCODED_MMS;
}
