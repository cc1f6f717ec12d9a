/*
 * Background thread that sets the token on the shared RenrenShare.api, uploads one photo and
 * reports to RenrenShare.uiHandler: what 5 on success, 3 on failure, neither with an object.
 */
package com.ixtenix.renren;

final class RenrenPhotoThread extends Thread {

	final String accessToken;
	final String caption;
	final String photoUri;

	RenrenPhotoThread(String accessToken, String caption, String photoUri) {
		this.accessToken = accessToken;
		this.caption = caption;
		this.photoUri = photoUri;
	}

	@Override
	public final void run() {
		RenrenShare.api.setAccessToken(accessToken);

		if (RenrenShare.api.uploadPhoto(caption, photoUri)) {
			RenrenShare.uiHandler.sendMessage(RenrenShare.uiHandler
					.obtainMessage(5));
		} else {
			RenrenShare.uiHandler.sendMessage(RenrenShare.uiHandler
					.obtainMessage(3));
		}
	}
}
