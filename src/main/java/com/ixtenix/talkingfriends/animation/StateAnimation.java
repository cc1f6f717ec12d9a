/*
 * Turns a named animation into a one-pass state animation. The priority is set at construction,
 * and the frames are loaded only in setup. The state machine and state arguments are accepted but
 * not kept.
 */
package com.ixtenix.talkingfriends.animation;

import com.ixtenix.engine.animation.SimpleAnimation;
import com.ixtenix.state.State;
import com.ixtenix.state.StateMachine;

/**
 * Plays every frame of the named animation once for a state, at the given priority.
 */
public class StateAnimation extends SimpleAnimation {

    private final String name;

    public StateAnimation(StateMachine stateMachine, State state, String name, int priority) {
        this.name = name;
        setPriority(priority);
    }

    @Override
    public void setup() {
        // The base setup runs first, and only then are the frames of name loaded and added.
        super.setup();
        loadAnimation(name);
        addAllFrames();
    }
}
