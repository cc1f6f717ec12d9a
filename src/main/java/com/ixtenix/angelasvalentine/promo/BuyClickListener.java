/*
 * Forwards a tap on the buy button to the state machine held by PromoVideo as transition 7001.
 */
package com.ixtenix.angelasvalentine.promo;

import android.view.View;

final class BuyClickListener
	implements android.view.View.OnClickListener
{

	final PromoVideo promoVideo;

	BuyClickListener(PromoVideo aPromoVideo)
	{
		promoVideo = aPromoVideo;
	}

	@Override
	public final void onClick(View view)
	{
		promoVideo.eventSender.transition(7001);
	}
}
