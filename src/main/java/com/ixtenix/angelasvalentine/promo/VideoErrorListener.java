/*
 * Reports every playback error as not handled by returning false, and MediaPlayer then calls the
 * completion listener.
 */
package com.ixtenix.angelasvalentine.promo;

import android.media.MediaPlayer;

final class VideoErrorListener
	implements android.media.MediaPlayer.OnErrorListener
{

	final PromoVideo promoVideo;

	VideoErrorListener(PromoVideo aPromoVideo)
	{
		promoVideo = aPromoVideo;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra)
	{
		return false;
	}
}
