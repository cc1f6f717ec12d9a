/*
 * Runs the video share on a background thread in a fixed order: ask the API for an upload url and
 * item code, upload the video file to that url, save it with title and caption, optionally become
 * a fan of the configured page, then send what 5 with the item code. Any failure or exception
 * along the way ends in a single what 3 message carrying the localized upload-failed text.
 */
package com.ixtenix.renren;

import android.app.Activity;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

import org.json.JSONObject;

final class RenrenUploadThread extends Thread {

	final String captionPrefix;
	final Activity activity;
	final ProgressForwarder listener;
	final String accessToken;
	final String title;
	final boolean shareToPage;

	RenrenUploadThread(String captionPrefix, Activity activity,
			String accessToken, ProgressForwarder listener, String title,
			boolean shareToPage) {
		this.captionPrefix = captionPrefix;
		this.activity = activity;
		this.accessToken = accessToken;
		this.listener = listener;
		this.title = title;
		this.shareToPage = shareToPage;
	}

	@Override
	public final void run() {
		// what 2 marks the start; ShareMessageHandler ignores it.
		RenrenShare.uiHandler.sendMessage(RenrenShare.uiHandler
				.obtainMessage(2));

		String caption = captionPrefix
				+ activity.getSharedPreferences("prefs", Activity.MODE_PRIVATE).getString(
						"promoText", "");
		String path = TalkingFriendsApplication.getVideoFile().getAbsolutePath();
		String errMsg = null;

		RenrenShare.api.setAccessToken(accessToken);

		// getVideoUrl returns null on failure; the getString below then throws and the catch
		// reports the error.
		JSONObject urlInfo = RenrenShare.api.getVideoUrl();

		try {
			String url = urlInfo.getString("url");
			String itemCode = urlInfo.getString("item_code");

			if (RenrenShare.api.uploadVideo(path, url, listener)) {
				if (RenrenShare.api.saveVideo(itemCode, title,
						caption.replace("\n", " "))) {
					if (shareToPage) {
						// The becomeFan result is not checked, so a failure here still reports
						// success.
						RenrenShare.api.becomeFan(activity
								.getSharedPreferences("prefs", Activity.MODE_PRIVATE).getString(
										"renrenPageId", ""));
					}
					RenrenShare.uiHandler.sendMessage(RenrenShare.uiHandler
							.obtainMessage(5, itemCode));
				} else {
					errMsg = activity.getString(R.string.renren_upload_failed);
				}
			} else {
				errMsg = activity.getString(R.string.renren_upload_failed);
			}
		} catch (Exception e) {
			errMsg = activity.getString(R.string.renren_upload_failed);
		}

		if (errMsg != null) {
			RenrenShare.uiHandler.sendMessage(RenrenShare.uiHandler
					.obtainMessage(3, errMsg));
		}
	}
}
