/*
 * Exclusive scene that adds every shortKiss frame and loads the shortKiss1 sound. When onFrame
 * reports frame 0, it records action 17 with StatsTracker.
 */
package com.ixtenix.angelasvalentine.animation;

import com.ixtenix.voicepitch.ExclusiveScene;
import com.ixtenix.voicepitch.StatsTracker;

public final class AngelaShortKissAnimation extends ExclusiveScene {
	
	@Override
	public final void setup() {
		super.setup();
		loadAnimation("shortKiss");
		addAllFrames();
		loadSound("shortKiss1");
	}

	@Override
	public final void onFrame(int ID) {
		super.onFrame(ID);
		if(ID == 0) {
			StatsTracker.getInstance().trackAction(17);
		}
	}

}
