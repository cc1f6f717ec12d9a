/*
 * Acts as a Facebook dialog listener that uploads a photo once the dialog completes. onComplete
 * reads the whole photo behind a content URI into memory and posts it with a message to the Graph
 * node's photos edge through AsyncFacebookRunner, passing the wrapped listener to
 * UploadResponseListener for the reply. Dialog errors, Facebook errors and cancel all reach the
 * wrapped listener as onFacebookError(null), so it cannot tell them apart.
 */
package com.ixtenix.photoshare;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class PhotoUploader implements Facebook.DialogListener {
	
	private Activity activity;
	private Facebook.DialogListener listener;
	private String message;
	/**
	 * A URI string, parsed with Uri.parse and opened through the activity's content resolver.
	 */
	private String photoUri;
	/**
	 * Passed through unchanged; UploadResponseListener returns it as the "reward" flag.
	 */
	private boolean rewardRequested;

	public PhotoUploader(final Activity activity, final Facebook.DialogListener listener, final String message, final String photoUri, boolean rewardRequested) {
		this.activity = activity;
		this.listener = listener;
		this.message = message;
		this.photoUri = photoUri;
		this.rewardRequested = rewardRequested;
	}

	@SuppressWarnings({ "boxing", "synthetic-access" })
	@Override
	public final void onComplete(Bundle values) {
		try {
			// Any exception from reading or starting the upload becomes listener.onFacebookError with a null
			// argument.
			uploadPhoto(activity, listener, message, photoUri, rewardRequested);
		} catch (Exception e) {
			listener.onFacebookError(null);
		}
	}

	/**
	 * Throws IOException when the URI cannot be opened or read. The request itself is
	 * asynchronous, so upload failures arrive through UploadResponseListener instead.
	 */
	private static void uploadPhoto(Activity activity, Facebook.DialogListener listener, String message, String photoUri, boolean rewardRequested) throws IOException {
		Facebook facebook = TalkingFriendsApplication.getFacebook();

		InputStream in = activity.getContentResolver().openInputStream(Uri.parse(photoUri));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
	    byte[] buffer = new byte[1024];
	    int read = 0;
	    try {
	        // Copies 1024-byte chunks until read returns -1; the finally block closes the input
	        // even if a read throws.
	        while ((read = in.read(buffer)) != -1) {
	            out.write(buffer, 0, read);
	        }
	    } finally {
	        in.close();
	    }
	    
	    byte[] data = out.toByteArray();
	    out.close();
		
		AsyncFacebookRunner asyncRunner = new AsyncFacebookRunner(facebook);

		Bundle params = new Bundle();
	    // The image goes as raw bytes under "source", with the caption under "message".
	    params.putByteArray("source", data);
		params.putString("message", message);


		// The path is the value of getGraphNode() on the object from getFacebook(), followed by "/photos".
		// The response goes to UploadResponseListener.
		asyncRunner.request(facebook.getGraphNode() + "/photos", params, "POST", new UploadResponseListener(listener, rewardRequested));

	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final void onError(DialogError e) {
		listener.onFacebookError(null);
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final void onFacebookError(FacebookError e) {
		listener.onFacebookError(null);
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final void onCancel() {
		listener.onFacebookError(null);

	}

}
