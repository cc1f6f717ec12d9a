/*
 * One-shot clip at priority 10 that adds all frames of idle; MainState lowers its priority to
 * Integer.MIN_VALUE before playing it.
 */
package com.ixtenix.angelasvalentine.animation;

import com.ixtenix.engine.animation.SimpleAnimation;

public final class IdleAnimation extends SimpleAnimation {

	public IdleAnimation () {
		setPriority(10);
		looping = false;
	}
	
	@Override
	public final void setup() {
		super.setup();
		loadAnimation("idle");
		addAllFrames();
	}

}
