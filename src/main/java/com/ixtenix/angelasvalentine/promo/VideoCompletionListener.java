/*
 * When a clip finishes, moves PromoVideo to the next slot of playOrder and loads that clip,
 * sending transition 102 whenever clip 2 comes up.
 */
package com.ixtenix.angelasvalentine.promo;

import android.media.MediaPlayer;

import com.ixtenix.angelasvalentine.Main;

final class VideoCompletionListener
	implements android.media.MediaPlayer.OnCompletionListener
{

	final PromoVideo promoVideo;

	VideoCompletionListener(PromoVideo aPromoVideo)
	{
		promoVideo = aPromoVideo;
	}

	@Override
	public final void onCompletion(MediaPlayer mp)
	{
		new StringBuilder("Video COMPLETED: width = ");
		mp.getVideoWidth();
		new StringBuilder(", height = ");
		mp.getVideoHeight();
		new StringBuilder(", duration = ");
		mp.getDuration();
		// Modulo wraps the four-entry order: slot 3 (clip 2) is followed by slot 0 (clip 1).
		promoVideo.playPosition = (promoVideo.playPosition + 1) % PromoVideo.playOrder.length;
		promoVideo.currentVideo = PromoVideo.playOrder[promoVideo.playPosition];
		promoVideo.playVideo(PromoVideo.videoResIds[promoVideo.currentVideo]);

		if (promoVideo.currentVideo == 2)
		{
			Main.getStateMachine().transition(102);
		}
	}
}
