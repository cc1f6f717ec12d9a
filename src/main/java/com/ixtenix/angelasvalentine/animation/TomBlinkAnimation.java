/*
 * One-shot clip at priority 10 that loads the tomBlink animation and adds all of its frames.
 */
package com.ixtenix.angelasvalentine.animation;

import com.ixtenix.engine.animation.SimpleAnimation;

public final class TomBlinkAnimation extends SimpleAnimation {
	
	public TomBlinkAnimation () {
		setPriority(10);
		looping = false;
	}
	
	@Override
	public final void setup() {
		super.setup();
		loadAnimation("tomBlink");
		addAllFrames();
	}

}
