/*
 * Drives the promo screen while it is showing: it shows or hides the grid button, refreshes
 * PromoVideo's promo data and manages an update banner. Touch zones are registered once on the
 * shared TouchZoneManager, either by PromoManager or by the first onShow. A banner request made
 * while the scene is hidden or without network is remembered and retried on the next onShow. A
 * banner that is shown hides itself after ten seconds.
 */
package com.ixtenix.angelasvalentine.promo;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.ixtenix.angelasvalentine.AppServices;
import com.ixtenix.angelasvalentine.Main;
import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.engine.touchzone.TouchZone;
import com.ixtenix.engine.touchzone.TouchZoneManager;
import com.ixtenix.funnetworks.grid.GridManager;
import com.ixtenix.funnetworks.util.DensityUtil;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.scene.Scene;
import com.ixtenix.util.AppUtils;

public final class PromoScene extends Scene
{
	private boolean initialized;
	private PromoManager promoManager;
	Main main;
	private final TouchZoneManager touchZoneManager;
	private ViewGroup sceneView;
	/**
	 * Set when showUpdateAppView could not show the banner, and cleared once the banner is shown.
	 */
	private boolean updateAppPending = false;
	View updateAppView;
	/**
	 * The posted auto-hide task, kept so hideUpdateAppView can cancel it; null when none is
	 * pending.
	 */
	Runnable hideUpdateRunnable;
	private View gridButtonLayout;
	private View infoTeaseButton;
	private TouchZone touchZone;

	public PromoScene(Main aMain, PromoManager aPromoManager)
	{
		main = aMain;
		promoManager = aPromoManager;

		touchZoneManager = promoManager.getTouchZoneManager();
		sceneView = touchZoneManager.getContainer();
	}

	@Override
	public final void onShow()
	{
		super.onShow();

		sceneView.setVisibility(View.VISIBLE);

		main.showAdOnResume = false;

		// PromoManager already calls initTouchZones during construction, so this registers the
		// zones only if that has not run.
		if (!initialized)
		{
			initTouchZones();
		}

		touchZoneManager.updateZoneColors();
		touchZoneManager.updateViewColors();
		updateGridLayout();

		if (updateAppPending)
		{
			showUpdateAppView();
		}

		MainProxy.sharedInstance.attach(main);
	}

	public final void showUpdateAppView()
	{
		String updateUrl = main.getGridController().getUpdateUrl(false);
		if (updateUrl != null)
		{
			if (isShowing() && AppUtils.isNetworkAvailable(main))
			{
				// A ViewStub can inflate only once, so the inflated view is kept and its click
				// listener is attached that one time.
				if (updateAppView == null)
				{
					updateAppView = ((ViewStub)main.findViewById(R.id.updateAppViewStub)).inflate();
					updateAppView.setOnClickListener(new UpdateClickListener(this));
				}
				updateAppView.setAnimation(AnimationUtils.loadAnimation(main, R.anim.fade_in));
				updateAppView.setVisibility(View.VISIBLE);

				hideUpdateRunnable = new HideUpdateRunnable(this);
				// postDelayed takes milliseconds, so 10 * 1000 hides the banner after ten seconds.
				updateAppView.postDelayed(hideUpdateRunnable, 10 * 1000);

				updateAppPending = false;
			}
			else
			{
				updateAppPending = true;
			}
		}
	}

	void hideUpdateAppView()
	{
		// Acts only on a visible banner, so a timer that fires after a manual hide does nothing.
		if (updateAppView != null && updateAppView.getVisibility() == View.VISIBLE)
		{
			if (updateAppView.isShown())
			{
				updateAppView.setAnimation(AnimationUtils.loadAnimation(main, R.anim.fade_out));
			}
			updateAppView.setVisibility(View.GONE);
			if (hideUpdateRunnable != null)
			{
				updateAppView.removeCallbacks(hideUpdateRunnable);
				hideUpdateRunnable = null;
			}
		}
	}

	@Override
	public final void onHide()
	{
		super.onHide();

		sceneView.setVisibility(View.GONE);

		main.scheduleRefresh();

		MainProxy.sharedInstance.detach();
	}

	public final void initTouchZones()
	{
		touchZone = new TouchZone(main, (byte)0);
		touchZoneManager.addZone(touchZone, AppServices.characterZone);
		touchZoneManager.addSwipeZone(touchZone, new int[]{103, 103}, new int[]{103, 103});
		touchZoneManager.addButtonZone(touchZone, 101);

		infoTeaseButton = main.findViewById(R.id.infoTeaseButton);
		gridButtonLayout = main.findViewById(R.id.gridButtonLayout);
		InfoTeaseTouchListener infoTeaseTouchListener = new InfoTeaseTouchListener(this);
		touchZoneManager.addViewListener(infoTeaseButton.getId(), infoTeaseTouchListener);
		GridTouchListener gridTouchListener = new GridTouchListener(this);
		touchZoneManager.addViewListener(gridButtonLayout.getId(), gridTouchListener);

		initialized = true;
	}

	public final void updateGridLayout()
	{
		// Skipped while the scene is hidden; onShow calls this again, so the layout is refreshed
		// each time the scene appears.
		if (isShowing())
		{

			View gridBtnZone = main.findViewById(R.id.gridBtnZone);
			boolean showAds = TalkingFriendsApplication.shouldShowAds();
			boolean isEnabled = main.getGridController().getGridState().isEnabled();


			boolean showGrid = true;

			// Examples: a disabled grid hides the button; an enabled grid with ads on hides it
			// only when GridManager has no grid video; an enabled grid with ads off shows it.
			if ((showAds && GridManager.getGridVideo(main) == null) || !isEnabled)
			{
				showGrid = false;
			}

			if (showGrid)
			{
				gridBtnZone.setVisibility(View.VISIBLE);
			}
			else
			{
				gridBtnZone.setVisibility(View.GONE);
			}

			// The cast requires the info button to sit in a LinearLayout; any other parent makes
			// it throw ClassCastException.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) infoTeaseButton.getLayoutParams();
			params.rightMargin = DensityUtil.dipToPixels(main, 10);
			infoTeaseButton.setLayoutParams(params);

			promoManager.getPromoVideo().loadPromoItems();
		}
	}


}
