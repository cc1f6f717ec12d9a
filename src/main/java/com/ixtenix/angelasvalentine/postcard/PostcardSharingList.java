/*
 * Sharing list tied to a PostcardController: while it is shown it turns off the ad-on-resume flag
 * that onShow set, and hiding it reports the postcard closed.
 */
package com.ixtenix.angelasvalentine.postcard;

import android.view.ViewGroup;

import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.gui.view.sharinglist.SharingListDialog;

final class PostcardSharingList extends SharingListDialog {
	
	final PostcardController controller;
	

	PostcardSharingList(PostcardController controller, MainProxy mainProxy, ViewGroup placeholderView) {
		super(mainProxy, placeholderView);

		this.controller = controller;
	}


	@Override
	protected final void onShow() {
		super.onShow();
		controller.main.showAdOnResume = false;
	}
	
	@Override
	protected final void onHide() {
		super.onHide();
		// Reports after super.onHide; notifyPostcardClosed does nothing unless the controller is
		// shown.
		controller.notifyPostcardClosed();
	}

}
