/*
 * Handles the video share messages on the looper of the thread that created it, turning them into
 * progress updates, a share dialog on success or an error dialog on failure. Messages 7 and 14 set
 * the total against which 1 and 4 become a percentage, e.g. a total of 2000000 and progress of
 * 500000 give 25.0. The finished flag lets only the first of success or failure reach the
 * listener.
 */
package com.ixtenix.renren;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.ixtenix.talkingfriends.Analytics;
import com.ixtenix.talkingfriends.gui.view.share.ShareDialog;
import com.ixtenix.talkingfriends.gui.view.share.ShareDialogHost;
import com.ixtenix.talkingfriends.progress.ShareProgressListener;
import com.ixtenix.util.AppUtils;

final class ShareMessageHandler extends Handler {

	final ShareProgressListener listener;
	final Activity activity;
	final ShareDialogHost dialogHost;
	private double maxValue;
	private boolean finished;
	final String title;
	final String description;

	ShareMessageHandler(ShareProgressListener listener, Activity activity,
			ShareDialogHost dialogHost, String title, String description) {
		this.listener = listener;
		this.activity = activity;
		this.dialogHost = dialogHost;
		this.title = title;
		this.description = description;
	}

	@Override
	public final void handleMessage(Message msg) {
		// After RenrenShare.cancel every message, including a late success, is dropped.
		if (RenrenShare.cancelled) {
			return;
		}

		switch (msg.what) {
		case 5:
			Analytics.logEvent("ShareMenuCompleted", "video",
					"renren");

			synchronized (this) {
				if (!finished) {
					finished = true;
					String itemCode = (String) msg.obj;
					String link = RenrenShare.buildVideoUrl("blabla", itemCode);

					ShareDialog dlg = new ShareDialog(dialogHost, title,
							description, itemCode, link);

					dialogHost.showDialog(dlg);
					listener.onUploadCompleted();
				}
			}
			break;
		case 3:

			synchronized (this) {
				if (!finished) {
					finished = true;
					AppUtils.showErrorOnUiThread(activity, (String) msg.obj);
					listener.onUploadFailed();
				}
			}
			break;
		case 1:

			listener.updateProgress(100.0D * (Float) msg.obj / maxValue);
			break;
		case 4:

			listener.updateProgress(100.0D * (Float) msg.obj / maxValue);
			break;
		case 7:

			maxValue = (Float) msg.obj;
			break;
		case 14:

			// Message 14 carries the total as an Integer and, unlike 7, also reports it to the
			// listener.
			maxValue = (Integer) msg.obj;
			listener.setMaxProgress(maxValue);
			break;
		case 2:
		case 6:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		default:
			break;
		}
	}
}
