/*
 * Opens the grid controller's update URL through an ACTION_VIEW intent, then finishes the Main
 * activity.
 */
package com.ixtenix.angelasvalentine.promo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class UpdateClickListener
	implements android.view.View.OnClickListener
{

	final PromoScene promoScene;

	UpdateClickListener(PromoScene aPromoScene)
	{
		promoScene = aPromoScene;
	}

	@Override
	public final void onClick(View view)
	{
		String url = promoScene.main.getGridController().getUpdateUrl(true);

		Uri uri = Uri.parse(url);

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		promoScene.main.startActivity(intent);
		promoScene.main.finish();
	}
}
