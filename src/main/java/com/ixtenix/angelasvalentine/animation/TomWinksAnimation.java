/*
 * Exclusive scene that adds every tomWinks frame and loads the tomWinks1 sound. When onFrame
 * reports frame 0, it sends a fixed event pair to StatsTracker after the base handling.
 */
package com.ixtenix.angelasvalentine.animation;

import com.ixtenix.voicepitch.ExclusiveScene;
import com.ixtenix.voicepitch.StatsTracker;

/**
 * Tom winks.
 */
public final class TomWinksAnimation extends ExclusiveScene {
	
	@Override
	public final void setup() {
		super.setup();
		loadAnimation("tomWinks");
		addAllFrames();
		loadSound("tomWinks1");
	}

	@Override
	public final void onFrame(int ID) {
		super.onFrame(ID);
		if (ID == 0) {
			StatsTracker.getInstance().trackEvent(2, 24);
		}
	}

}
