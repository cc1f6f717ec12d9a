/*
 * Focuses the current page's edit text; scheduleIdleTask posts it with a 3000 ms delay.
 */
package com.ixtenix.angelasvalentine.postcard;

final class PostcardIdleRunnable implements Runnable {
	
	final PostcardController controller;
	
	PostcardIdleRunnable(PostcardController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.postcardView.focusCurrentEditText();
	}
	
}
