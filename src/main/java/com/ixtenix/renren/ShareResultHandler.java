/*
 * Turns the photo upload result into one ShareCallback call: what 5 calls onComplete and what 3
 * onUploadError, both with null, and the finished flag ignores any later result. All other message
 * codes are ignored.
 */
package com.ixtenix.renren;

import android.os.Handler;
import android.os.Message;

import com.ixtenix.talkingfriends.ShareCallback;

final class ShareResultHandler extends Handler {

	final ShareCallback listener;
	private boolean finished;

	ShareResultHandler(ShareCallback listener) {
		this.listener = listener;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 5:

			synchronized (this) {
				if (!finished) {
					finished = true;
					listener.onComplete(null);
				}
			}
			break;
		case 3:

			synchronized (this) {
				if (!finished) {
					finished = true;
					listener.onUploadError(null);
				}
			}
			break;
		case 1:

		case 2:
		case 4:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		default:
			break;
		}
	}
}
