/*
 * Delayed task that asks the promo scene to hide its update banner when it runs.
 */
package com.ixtenix.angelasvalentine.promo;

final class HideUpdateRunnable
	implements Runnable
{

	final PromoScene promoScene;

	HideUpdateRunnable(PromoScene aPromoScene)
	{
		promoScene = aPromoScene;
	}

	@Override
	public final void run()
	{
		promoScene.hideUpdateAppView();
	}
}
