/*
 * Re-enables the postcard view's share button; SharePostcardTask posts it to the view after
 * opening the sharing list.
 */
package com.ixtenix.angelasvalentine.postcard;

final class EnableShareButtonTask implements Runnable {
	
	final SharePostcardTask task;
	
	EnableShareButtonTask(SharePostcardTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.controller.postcardView.getShareButton().setEnabled(true);
	}
	
}
