/*
 * Scenes share one static last-entered scene; entering an exclusive scene whose class differs from
 * the last one stops all sounds.
 */
package com.ixtenix.voicepitch;

import com.ixtenix.engine.scene.Scene;

public class ExclusiveScene extends Scene {

	private static ExclusiveScene lastEnteredScene = null;
	protected boolean exclusive = true;
	
	@Override
	public void onEnter() {
		super.onEnter();
		
		if ( lastEnteredScene != null && lastEnteredScene.getClass() !=  getClass() && exclusive) {
			SoundManager.getInstance().stopAll();
		}
		
		lastEnteredScene = this;
	}
	
}
