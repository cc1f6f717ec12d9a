/*
 * One-shot clip at priority 70 that uses the same lookCanvas animation as the look-around clip,
 * but adds frames with arguments 23 then 0.
 */
package com.ixtenix.angelasvalentine.animation;

import com.ixtenix.engine.animation.SimpleAnimation;

public final class AngelaLookCanvasAnimation extends SimpleAnimation {

	public AngelaLookCanvasAnimation () {
		setPriority(70);
		looping = false;
	}
	
	@Override
	public final void setup() {
		super.setup();
		loadAnimation("lookCanvas");
		addFrames(23, 0);
	}
	
}
