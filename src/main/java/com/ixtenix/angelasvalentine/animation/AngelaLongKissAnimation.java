/*
 * Exclusive scene that adds every frame of longKiss. When onFrame reports frame 0, it sends a
 * fixed event pair to StatsTracker after the base handling.
 */
package com.ixtenix.angelasvalentine.animation;

import com.ixtenix.voicepitch.ExclusiveScene;
import com.ixtenix.voicepitch.StatsTracker;

public final class AngelaLongKissAnimation extends ExclusiveScene {
	
	@Override
	public final void setup() {
		super.setup();
		loadAnimation("longKiss");
		addAllFrames();
	}

	@Override
	public final void onFrame(int ID) {
		super.onFrame(ID);
		if(ID == 0) {
			StatsTracker.getInstance().trackEvent(4, 107);
		}
	}

}
