/*
 * Relays upload progress callbacks to a Handler as messages: what 4 carries the amount sent so far
 * and what 7 the total, both boxed as Float.
 */
package com.ixtenix.renren;

import android.os.Handler;

import com.ixtenix.util.ProgressListener;

final class ProgressForwarder implements ProgressListener {

	private Handler handler;
	
	public ProgressForwarder(Handler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void onProgress(float progress) {
		handler.sendMessage(handler.obtainMessage(4, progress));
	}
	
	
	@Override
	public final void onTotalSize(float progress) {
		handler.sendMessage(handler.obtainMessage(7, progress));
	}	
}
