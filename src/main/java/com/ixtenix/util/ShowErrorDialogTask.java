/*
 * Runnable that shows an error dialog for the given activity and message, posted to the UI thread
 * by AppUtils.showErrorOnUiThread.
 */
package com.ixtenix.util;

import android.app.Activity;

final class ShowErrorDialogTask implements Runnable {
	
	final Activity activity;
	final String message;
	
	
	ShowErrorDialogTask(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}
	
	
	@Override
	public final void run() {
		AppUtils.showErrorDialog(activity, message);
	}
}
