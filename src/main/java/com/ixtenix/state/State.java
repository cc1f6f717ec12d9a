/*
 * Base of the states that StateMachine moves between. onEnter and onExit keep an active flag, and
 * subclasses supply the next state, the idle clip and the settings. An override of onEnter or
 * onExit must call super, or isActive goes stale.
 */
package com.ixtenix.state;

import com.ixtenix.engine.animation.Animation;
import com.ixtenix.talkingfriends.animation.ActionManager;
import com.ixtenix.talkingfriends.animation.SequenceManager;

/**
 * A state of the StateMachine. It is active between onEnter and onExit; getNextState handles an
 * action and names the state that follows.
 */
public abstract class State {

    private boolean active;

    /**
     * fromId and fromState are null when the machine enters a state outside a transition.
     */
    public void onEnter(Integer fromId, State fromState) {
        active = true;
    }

    public void onExit(Integer toId, State toState) {
        active = false;
    }

    public abstract State getNextState(int action);

    /**
     * The clip shown between the state's clips.
     */
    public abstract Animation getIdleAnimation();

    public abstract boolean isSkippable();

    public abstract SequenceManager getOptions();

    public abstract ActionManager getConfig();

    public boolean isActive() {
        return active;
    }
}
