/*
 * Runs on the UI thread after sharePostcard. It captures the off-screen card to a JPEG in the
 * share image file and opens the sharing list with that image, the card text and the device id,
 * then removes the off-screen view and re-enables the share button.
 */
package com.ixtenix.angelasvalentine.postcard;

import android.graphics.Bitmap;
import android.net.Uri;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.util.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.springframework.util.Assert;

final class SharePostcardTask implements Runnable {

	final PostcardController controller;
	final NodpiPostcardImageView view;
	final String shareText;


	SharePostcardTask(PostcardController controller, NodpiPostcardImageView view, String shareText) {
		this.controller = controller;
		this.view = view;
		this.shareText = shareText;
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final void run() {
		// If the postcard was hidden in the meantime, the off-screen view is removed from its
		// parent and nothing is written or shown.
		if (!controller.isShown()) {
			PostcardView owner = (PostcardView) view.getParent();
			owner.removeView(view);
			owner.getShareButton().setEnabled(true);
			return;
		}

		Bitmap nodpiBitmap = view.captureBitmap();
		Assert.notNull(nodpiBitmap, "Couldn't generate nodpi postcard.");

		File file = TalkingFriendsApplication.getShareImageFile();
	
		// The previous share image is replaced, and mkdirs ensures the folder exists before the
		// stream opens.
		if (file.exists()) {
			file.delete();
		}
	
		file.getParentFile().mkdirs();
	
		FileOutputStream fOut;
		try {
			fOut = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
		nodpiBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
		try {
			fOut.flush();
			fOut.close();
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage());
		}
		
		Uri uri = Uri.fromFile(file);
		String text = shareText + "\n" + AppUtils.getDeviceId(controller.main);
		String subject = controller.main.getString(R.string.postcard_subject);
		
		// This is the same index sharePostcard used, because the list is reshuffled only on the
		// next show.
		String id = controller.main.getResources().getResourceEntryName(controller.postcards.get(controller.postcardView.getCurrentPage()).getImageResource());
		
		controller.sharingList.show(subject, text, uri, "image/jpeg", "SharePostcardClicked", id);
	
		controller.postcardView.removeView(view);
		view.clearImage();
		
		// The button is enabled on a later pass of the message queue, after the sharing list's
		// show call has returned.
		controller.postcardView.post(new EnableShareButtonTask(this));
	}

}
