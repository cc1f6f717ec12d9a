package com.ixtenix.talkingfriends.vca;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

public final class FacebookInviteRequest implements com.a.a.h {

	com.a.a.h callback;

	private Activity activity;

	private com.a.a.j pendingRequest;

	@Override
	public void a(Bundle values) {
		try {
			com.a.a.e facebook = TalkingFriendsApplication.getFacebook();

			Bundle parameters = new Bundle();
			parameters.putString("message",
					activity.getString(R.string.facebook_invite_message));

			SharedPreferences prefs = activity.getSharedPreferences(
					"prefs_invite", Activity.MODE_PRIVATE);
			String excludeIds = prefs.getString("ids", "");
			parameters.putString("exclude_ids", excludeIds);

			pendingRequest = facebook.a(activity, "apprequests", parameters,
					new FacebookInviteCallback(this));
		} catch (Exception e) {
			callback.a((com.a.a.d) null);
		}
	}

	@Override
	public void a(com.a.a.i e) {
		callback.a((com.a.a.d) null);
	}

	@Override
	public void a(com.a.a.d e) {
		callback.a((com.a.a.d) null);
	}

	@Override
	public void a() {
		callback.a((com.a.a.d) null);
	}

	private FacebookInviteRequest(Activity activity, com.a.a.h callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public static FacebookInviteRequest create(Activity activity,
			com.a.a.h callback) {
		// Create and store instance.
		FacebookInviteRequest request = new FacebookInviteRequest(activity,
				callback);

		// The invite dialog is opened once authorization completes.
		TalkingFriendsApplication.getFacebookLoginHelper().authorize(activity, request);

		return request;
	}

	/**
	 * <p>
	 * Get the Facebook invite pending request, <code>null</code> if there is none.
	 * </p>
	 * @return The pending request or <code>null</code>.
	 */
	public com.a.a.j getPendingRequest() {
		return pendingRequest;
	}

}
