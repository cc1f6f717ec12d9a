/*
 * Runs a Facebook invite in two stages. create builds the request and passes it to the login
 * helper's authorize as the listener. When authorization completes, onComplete opens the
 * apprequests dialog with the invite message and the ids saved under "ids" in prefs_invite as
 * exclude_ids. That dialog reports through FacebookInviteCallback to the same caller callback.
 * Authorization errors, a cancel, or any exception while opening the dialog reach the caller as
 * onFacebookError(null).
 */
package com.ixtenix.talkingfriends.vca;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.FbDialog;
import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

public final class FacebookInviteRequest implements Facebook.DialogListener {

	/**
	 * Caller's listener; package-visible so FacebookInviteCallback can report the dialog result to
	 * it.
	 */
	Facebook.DialogListener callback;

	private Activity activity;

	/**
	 * Assigned only in onComplete, so it stays null until authorization succeeds and the dialog is
	 * opened.
	 */
	private FbDialog pendingRequest;

	@Override
	public void onComplete(Bundle values) {
		try {
			Facebook facebook = TalkingFriendsApplication.getFacebook();

			Bundle parameters = new Bundle();
			parameters.putString("message",
					activity.getString(R.string.facebook_invite_message));

			SharedPreferences prefs = activity.getSharedPreferences(
					"prefs_invite", Activity.MODE_PRIVATE);
			String excludeIds = prefs.getString("ids", "");
			parameters.putString("exclude_ids", excludeIds);

			// The dialog's result goes to a FacebookInviteCallback, not to this object, which
			// handles only the authorization result.
			pendingRequest = facebook.dialog(activity, "apprequests", parameters,
					new FacebookInviteCallback(this));
		} catch (Exception e) {
			// Any failure while reading resources or preferences, or while opening the dialog, is
			// reported to the caller like a dialog error.
			callback.onFacebookError(null);
		}
	}

	@Override
	public void onError(DialogError e) {
		callback.onFacebookError(null);
	}

	@Override
	public void onFacebookError(FacebookError e) {
		callback.onFacebookError(null);
	}

	@Override
	public void onCancel() {
		callback.onFacebookError(null);
	}

	private FacebookInviteRequest(Activity activity, Facebook.DialogListener callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public static FacebookInviteRequest create(Activity activity,
			Facebook.DialogListener callback) {
		// Create and store instance.
		FacebookInviteRequest request = new FacebookInviteRequest(activity,
				callback);

		// The invite dialog is opened once authorization completes.
		TalkingFriendsApplication.getFacebookLoginHelper().authorize(activity, request);

		// The instance is returned at once, before authorization finishes, so getPendingRequest
		// can still be null.
		return request;
	}

	/**
	 * <p>
	 * Get the Facebook invite pending request, <code>null</code> if there is none.
	 * </p>
	 * @return The pending request or <code>null</code>.
	 */
	public FbDialog getPendingRequest() {
		return pendingRequest;
	}

}
