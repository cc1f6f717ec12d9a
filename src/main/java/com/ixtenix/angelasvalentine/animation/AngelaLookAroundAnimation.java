/*
 * One-shot clip at priority 10 over lookCanvas that adds frames 0 to 14, then a pause, then frames
 * 16 to 23.
 */
package com.ixtenix.angelasvalentine.animation;

import com.ixtenix.engine.animation.SimpleAnimation;

public final class AngelaLookAroundAnimation extends SimpleAnimation {
	
	public AngelaLookAroundAnimation () {
		setPriority(10);
		looping = false;
	}

	@Override
	public final void setup() {
		super.setup();
		loadAnimation("lookCanvas");
		addFrames(0, 14);
		addPause();
		addFrames(16, 23);
	}

}
