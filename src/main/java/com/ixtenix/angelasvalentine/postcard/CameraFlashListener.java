/*
 * Handles the postcard's flash-in animation and the shutter sound's player;
 * PostcardController.onShow attaches it together with the scene view it hid, and the animation's
 * end hands control to the postcard action flow.
 */
package com.ixtenix.angelasvalentine.postcard;

import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.funnetworks.util.DensityUtil;

/**
 * Plays the shutter sound when the flash-in starts, releasing its player once it completes, and
 * starts the postcard flow when the flash-in ends.
 */
final class CameraFlashListener implements Animation.AnimationListener, MediaPlayer.OnCompletionListener {
	
	final PostcardController controller;
	final View view;
	
	CameraFlashListener(PostcardController controller, View view) {
		this.controller = controller;
		this.view = view;
	}
	
	/**
	 * Deactivates the main activity, which FlashOutListener reactivates, then reveals the hidden
	 * scene and fires START through the controller's shared flow with its action handler.
	 */
	@Override
	public final void onAnimationEnd(Animation animation) {
		DensityUtil.setActive(controller.main, false);
		view.setVisibility(View.VISIBLE);
		
		controller.flow.changeState(controller.flowState, PostcardAction.START);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		// create returns null when no player can be made, and the flash then runs silently; each
		// flash start makes its own player, freed in onCompletion.
		MediaPlayer camFlashSound = MediaPlayer.create(controller.main, R.raw.camera_flash);
		if (camFlashSound != null) {
			camFlashSound.setLooping(false);
			camFlashSound.setOnCompletionListener(this);
			camFlashSound.start();
		}
	}

	@Override
	public final void onCompletion(MediaPlayer player) {
		player.release();
	}

}
