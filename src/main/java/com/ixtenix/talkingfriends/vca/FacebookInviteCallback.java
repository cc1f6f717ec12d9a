/*
 * Receives the result of the apprequests dialog that FacebookInviteRequest opens, and reports it
 * to that request's caller callback. A completed dialog counts as success only when its result
 * bundle holds a "request" value. A missing value, an error or a cancel all reach the caller as
 * onFacebookError with a null argument.
 */
package com.ixtenix.talkingfriends.vca;

import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

final class FacebookInviteCallback implements Facebook.DialogListener {

	private final FacebookInviteRequest owner;

	FacebookInviteCallback(FacebookInviteRequest owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(Bundle values) {
		// The dialog can complete without sending a request, so the bundle is checked before
		// success is reported.
		String request = values.getString("request");
		if (request != null) {
			owner.callback.onComplete(values);
		} else {
			owner.callback.onFacebookError(null);
		}
	}

	@Override
	public void onError(DialogError e) {
		owner.callback.onFacebookError(null);
	}

	@Override
	public void onFacebookError(FacebookError e) {
		owner.callback.onFacebookError(null);
	}

	@Override
	public void onCancel() {
		owner.callback.onFacebookError(null);
	}

}
