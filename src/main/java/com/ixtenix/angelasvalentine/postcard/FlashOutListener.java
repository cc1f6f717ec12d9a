/*
 * Finishes closing the postcard when the flash-out ends: it clears the flow's state, hides the
 * soft keyboard, detaches and releases the view, and reactivates the main activity that
 * CameraFlashListener deactivated.
 */
package com.ixtenix.angelasvalentine.postcard;

import android.view.animation.Animation;

import com.ixtenix.funnetworks.util.DensityUtil;
import com.ixtenix.talkingfriends.state.action.ActionListener;
import com.ixtenix.talkingfriends.state.action.ScreenAction;

final class FlashOutListener implements Animation.AnimationListener {
	
	final PostcardController controller;
	final PostcardView view;
	
	FlashOutListener(PostcardController controller, PostcardView view) {
		this.controller = controller;
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		controller.flow.changeState((ActionListener) null, (ScreenAction) null);
		DensityUtil.hideSoftKeyboard(controller.main, view);
		// This is the view captured when onHide started, not controller.postcardView, which may
		// already point to a newer view.
		controller.placeholderView.removeView(view);
		
		view.release();
		// Nulled last, unless a later onShow has inflated a new view. cancelIdleTask checks for null.
		if (controller.postcardView == view) {
			controller.postcardView = null;
		}
		
		DensityUtil.setActive(controller.main, true);
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {}
	
	@Override
	public final void onAnimationStart(Animation animation) {}
	
}
