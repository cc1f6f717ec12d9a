package com.ixtenix.angelasvalentine.postcard;

import android.view.animation.Animation;

import com.ixtenix.funnetworks.util.DensityUtil;
import com.ixtenix.talkingfriends.state.action.ActionListener;
import com.ixtenix.talkingfriends.state.action.ScreenAction;

/**
 * Tears down the postcard view after the flash-out animation.
 */
final class FlashOutListener implements Animation.AnimationListener {
	
	final PostcardController controller;
	
	FlashOutListener(PostcardController controller) {
		this.controller = controller;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The flow state is cleared first so that no action reaches the handler during teardown.
		controller.flow.changeState((ActionListener) null, (ScreenAction) null);
		DensityUtil.hideSoftKeyboard(controller.main, controller.postcardView);
		controller.placeholderView.removeView(controller.postcardView);
		
		controller.postcardView.release();
		// Nulled last. cancelIdleTask checks for null, and a later onShow inflates a new view.
		controller.postcardView = null;
		
		DensityUtil.setActive(controller.main, true);
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {}
	
	@Override
	public final void onAnimationStart(Animation animation) {}
	
}
