/*
 * Holds the current ActionListener and routes actions to it. Plain dispatch sends to the current
 * listener, with that listener as its own caller. The three-argument dispatch first switches
 * listeners, deactivating and detaching the old one and attaching the new one, then sends the
 * action with the old listener as caller. The other public methods are aliases of these two.
 */
package com.ixtenix.talkingfriends.state.action;

/**
 * Holds a screen's current listener and hands it the actions. Switching to another listener
 * detaches the current one and attaches the new one, which then gets the action with the old one
 * as caller. A null listener clears the dispatcher.
 */
public class ActionDispatcher {

    private ActionListener current;

    /**
     * Set while an unhandled action goes back to its caller, so it goes back one step only.
     */
    boolean forwarding;

    public final ActionListener getCurrent() {
        return current;
    }

    /**
     * Hands the action to the current listener, which is also the caller; without one nothing
     * happens.
     */
    public final void dispatch(ScreenAction action) {
        dispatch(action, null);
    }

    /**
     * The listener is read once into a local, so the same one is used for the null check and for
     * the call.
     */
    public final void dispatch(ScreenAction action, Object data) {
        ActionListener listener = current;
        if (listener != null) {
            listener.handleAction(action, data, listener);
        }
    }

    /**
     * Makes the target current and hands it the action, with the previous listener as caller. A
     * null target clears the dispatcher; a null action only switches.
     */
    public final void dispatch(ActionListener target, ScreenAction action, Object data) {
        ActionListener previous = current;
        // Switching to the listener that is already current skips detach and attach; the action is
        // still handled, with that listener as caller.
        if (previous != target) {
            if (previous != null) {
                // Order matters here. The old listener is deactivated and detached before current
                // changes, and the new one gets the dispatcher and is activated before onAttach,
                // so each callback sees the other listener.
                previous.setActive(false);
                previous.onDetach(target);
            }
            current = target;
            if (target != null) {
                target.setActionDispatcher(this);
                target.setActive(true);
                target.onAttach(previous);
            }
        }
        if (target != null && action != null) {
            target.handleAction(action, data, previous);
        }
    }

    // The callers' other names for the two calls above.

    public final void fireAction(ScreenAction action) {
        dispatch(action, null);
    }

    public final void changeState(ActionListener target, ScreenAction action) {
        dispatch(target, action, null);
    }

    public final void changeStateWithData(ActionListener target, ScreenAction action, Object data) {
        dispatch(target, action, data);
    }

    public final void dispatchWithoutData(ActionListener target, ScreenAction action) {
        dispatch(target, action, null);
    }

    public final void dispatchTo(ActionListener target, ScreenAction action) {
        dispatch(target, action, null);
    }

    public final void setListener(ActionListener target, ScreenAction action) {
        dispatch(target, action, null);
    }

    public final void bind(ActionListener target, ScreenAction action) {
        dispatch(target, action, null);
    }
}
