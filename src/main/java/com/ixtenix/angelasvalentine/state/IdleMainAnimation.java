/*
 * Idle animation tied to a state, which MainState returns from getIdleAnimation. Its setup loads
 * idle at the lowest int priority, and owner holds the MainState that created it.
 */
package com.ixtenix.angelasvalentine.state;

import com.ixtenix.state.State;
import com.ixtenix.state.StateMachine;
import com.ixtenix.talkingfriends.animation.StateAnimation;

final class IdleMainAnimation extends StateAnimation {
	final MainState owner;

	IdleMainAnimation(final MainState owner, final StateMachine stateMachine, final State aState,
			final String anName) {
		super(stateMachine, aState, anName, 0);
		this.owner = owner;
	}

	@Override
	public final void setup() {
		loadAnimation("idle");
		setPriority(Integer.MIN_VALUE);
	}
}
