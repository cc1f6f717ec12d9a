/*
 * Static entry points for sharing to Renren: share starts a video upload and uploadPhoto a photo
 * upload, each on its own thread. Both install a fresh handler in the static uiHandler before
 * starting the thread that posts its results there, so only the latest share receives messages.
 * cancel raises both cancel flags: the handler then drops messages and the API aborts the
 * transfer.
 */
package com.ixtenix.renren;

import android.app.Activity;
import android.os.Handler;

import com.ixtenix.funnetworks.AdUrls;
import com.ixtenix.talkingfriends.ShareCallback;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.gui.view.share.ShareDialogHost;
import com.ixtenix.talkingfriends.progress.ShareProgressListener;

public class RenrenShare {

	public static final String className = RenrenShare.class.getName();
	static RenrenApi api = new RenrenApi(TalkingFriendsApplication.renrenApiKey,
			TalkingFriendsApplication.renrenSecret);
	static Handler uiHandler;
	static boolean cancelled;

	public static void cancel() {
		cancelled = true;
		api.cancelUpload();
	}

	public static void share(ShareDialogHost host, String accessToken,
			String title, String description, boolean published,
			ShareProgressListener listener) {
		Activity activity = host.getActivity();
		// Both flags are cleared so a cancel from an earlier share does not stop this one.
		cancelled = false;
		api.cancelled = false;
		uiHandler = new ShareMessageHandler(listener, activity, host, title,
				description);
		ProgressForwarder forwarder = new ProgressForwarder(uiHandler);
		new RenrenUploadThread(description, activity, accessToken, forwarder,
				title, published).start();
	}

	public static void uploadPhoto(String token, String message,
			String photoPath, ShareCallback listener) {
		uiHandler = new ShareResultHandler(listener);
		new RenrenPhotoThread(token, message, photoPath).start();
	}
	
	
	public static String buildVideoUrl(String user, String videoId) {
		String url = AdUrls.local("http://tv.renren.com/v/");
		StringBuilder builder = new StringBuilder();
		builder.append(url);
		builder.append(user);
		builder.append("/");
		builder.append(videoId);
		builder.append("/v.swf");
		return builder.toString();
	}
}
