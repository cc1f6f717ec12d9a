/*
 * Builds the promo screen's parts once: a touch-zone manager over the scene view group, then a
 * PromoScene and a PromoVideo that share it. It finally registers the scene's touch zones.
 */
package com.ixtenix.angelasvalentine.promo;

import android.view.ViewGroup;

import com.ixtenix.angelasvalentine.Main;
import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.engine.touchzone.TouchZoneManager;

import org.springframework.util.Assert;

public final class PromoManager {
	
	private final PromoScene promoScene;
	private final PromoVideo promoVideo;
	private TouchZoneManager touchZoneManager;
	private boolean initialized;
	

	public PromoManager(Main main) {
		ViewGroup scene = (ViewGroup) main.findViewById(R.id.scene);
		// Must be assigned before PromoScene is built, because the PromoScene constructor reads it
		// back through getTouchZoneManager.
		touchZoneManager = new TouchZoneManager(Main.getStateMachine(), scene);
		promoScene = new PromoScene(main, this);
		promoVideo = new PromoVideo(main, touchZoneManager);
		
		Assert.state(!initialized, "Already initialized");
		initialized = true;
		
		promoScene.initTouchZones();
		
	}

	public TouchZoneManager getTouchZoneManager() {
		return touchZoneManager;
	}
	

	public PromoScene getPromoScene() {
		return promoScene;
	}

	public PromoVideo getPromoVideo() {
		return promoVideo;
	}
	
}
