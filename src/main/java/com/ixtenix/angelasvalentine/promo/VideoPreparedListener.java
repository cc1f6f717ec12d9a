/*
 * Once a clip is prepared, starts it only if PromoVideo is not paused and has been marked
 * purchased; otherwise it stays prepared without playing.
 */
package com.ixtenix.angelasvalentine.promo;

import android.media.MediaPlayer;

final class VideoPreparedListener
	implements android.media.MediaPlayer.OnPreparedListener
{

	final PromoVideo promoVideo;

	VideoPreparedListener(PromoVideo aPromoVideo)
	{
		promoVideo = aPromoVideo;
	}

	@Override
	public final void onPrepared(MediaPlayer mp)
	{
		new StringBuilder("Video PREPARED: width = ");
		mp.getVideoWidth();
		new StringBuilder(", height = ");
		mp.getVideoHeight();
		new StringBuilder(", duration = ");
		mp.getDuration();
		if (!promoVideo.paused)
		{
			if (promoVideo.isPurchased())
			{
				promoVideo.videoView.start();
			}
		}
	}
}
