/*
 * A singleton that keeps one current State and an entered flag, which records that the state has
 * had onEnter without a matching onExit. setCurrentState exits the old state but leaves entering
 * the new one to the next action. transition calls onExit on the leaving state before onEnter on
 * the arriving one.
 */
package com.ixtenix.state;

import com.ixtenix.engine.animation.Animation;

/**
 * Hands actions to the current state, entering it first if it was exited,
 * and moves to the state that getNextState returns. While blocked, actions are dropped. When a
 * clip ends the state's idle clip plays and the idle tick -3 is reported.
 */
public final class StateMachine {

    private static StateMachine instance;

    private State current;
    private boolean entered;
    private boolean blocked;

    public static synchronized StateMachine getInstance() {
        if (instance == null) {
            instance = new StateMachine();
        }
        return instance;
    }

    public State getCurrentState() {
        return current;
    }

    public void setCurrentState(State state) {
        // Setting the same state again keeps it entered.
        if (state != current) {
            exitCurrent();
            current = state;
        }
    }

    public void transition(int action) {
        if (blocked || current == null) {
            return;
        }
        if (!entered) {
            entered = true;
            current.onEnter(null, null);
        }
        // A null or unchanged result keeps the current state.
        State next = current.getNextState(action);
        if (next != null && next != current) {
            // Example: from state A, action 5 returning B calls A.onExit(5, B) and then
            // B.onEnter(5, A); current already points at B during B.onEnter.
            State previous = current;
            entered = false;
            previous.onExit(action, next);
            current = next;
            entered = true;
            next.onEnter(action, previous);
        }
    }

    public void onAction(int action) {
        transition(action);
    }

    public void report(int action) {
        transition(action);
    }

    public void block() {
        blocked = true;
    }

    public void unblock() {
        blocked = false;
    }

    public void exitCurrent() {
        if (current != null && entered) {
            entered = false;
            current.onExit(null, null);
        }
    }

    /**
     * Called by the Engine when a clip has played to its end.
     */
    public void onAnimationEnd() {
        if (blocked || current == null) {
            return;
        }
        Animation idle = current.getIdleAnimation();
        if (idle != null) {
            idle.playAnimation();
        }
        // The idle tick goes through the same transition path, so a state can move on when its
        // clip ends.
        report(-3);
    }
}
