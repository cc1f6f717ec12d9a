/*
 * Turns the reply to the photo upload into a callback on the dialog listener. On success it calls
 * onComplete with a Bundle holding the new "id" and the "reward" flag; any of the three request
 * exceptions, or a failure to parse the reply or read the id, gives onFacebookError(null).
 */
package com.ixtenix.photoshare;

import android.os.Bundle;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.android.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

final class UploadResponseListener implements AsyncFacebookRunner.RequestListener {
	
	final Facebook.DialogListener listener;
	final boolean reward;
	
	UploadResponseListener(Facebook.DialogListener listener, boolean reward) {
		this.listener = listener;
		this.reward = reward;
	}

	@Override
	public final void onMalformedURLException(MalformedURLException e) {
		listener.onFacebookError(null);
	}

	@Override
	public final void onIOException(IOException e) {
		listener.onFacebookError(null);
	}

	@Override
	public final void onFileNotFoundException(FileNotFoundException e) {
		listener.onFacebookError(null);
	}

	@Override
	public final void onComplete(String response) {
		try {
			JSONObject jsonResponse = Util.parseJson(response);
			// getString throws JSONException when "id" is missing, and the catch reports that as
			// an error.
			final String resultId = jsonResponse.getString("id");
			
			Bundle data = new Bundle();
			data.putString("id", resultId);
			data.putBoolean("reward", reward);

			listener.onComplete(data);

		} catch (Exception e) {
			listener.onFacebookError(null);
		}
	}

}
