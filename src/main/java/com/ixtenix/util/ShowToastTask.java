/*
 * Runnable that shows a long toast with the given message, posted to the UI thread by
 * AppUtils.showToast.
 */
package com.ixtenix.util;

import android.app.Activity;
import android.widget.Toast;

final class ShowToastTask implements Runnable {
	
	final Activity activity;
	final String message;
	
	
	ShowToastTask(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}
	
	
	@Override
	public final void run() {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}
