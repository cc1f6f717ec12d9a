/*
 * Runs the user data manager's clearData on its own thread, passing the Preferences activity it
 * was built with, and discards any exception.
 */
package com.ixtenix.angelasvalentine.activity;

import com.ixtenix.talkingfriends.TalkingFriendsApplication;

final class ClearDataThread extends Thread {
	private final Preferences preferences;

	ClearDataThread(final Preferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public final void run() {
		try {
			TalkingFriendsApplication.getUserDataManager().clearData(preferences);
		} catch (Exception e) {
		}
	}

}
