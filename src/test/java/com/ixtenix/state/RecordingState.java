/*
 * Lets tests see which actions reach the StateMachine. install puts a fresh instance in place on
 * the shared singleton, and each getNextState call appends its action and keeps the state current.
 */
package com.ixtenix.state;

import com.ixtenix.engine.animation.Animation;
import com.ixtenix.talkingfriends.animation.ActionManager;
import com.ixtenix.talkingfriends.animation.SequenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A state that stays current and records the actions the StateMachine hands it.
 */
public final class RecordingState extends State {

    public final List<Integer> actions = new ArrayList<Integer>();

    /**
     * Makes a fresh recorder the StateMachine's current state.
     */
    public static RecordingState install() {
        RecordingState state = new RecordingState();
        // Unblocks the shared machine first, then makes this state current; as the machine is a
        // singleton, the recorder stays in place until something replaces it.
        StateMachine.getInstance().unblock();
        StateMachine.getInstance().setCurrentState(state);
        return state;
    }

    @Override
    public State getNextState(int action) {
        // Returning this keeps the recorder current, so every later action is appended too.
        actions.add(action);
        return this;
    }

    @Override
    public Animation getIdleAnimation() {
        return null;
    }

    @Override
    public boolean isSkippable() {
        return false;
    }

    @Override
    public SequenceManager getOptions() {
        return null;
    }

    @Override
    public ActionManager getConfig() {
        return null;
    }
}
