/*
 * Base class for the states of a screen. A dispatcher makes one listener current, calls onAttach
 * with the listener that was current before, and hands it actions through handleAction. An action
 * the listener does not take goes one step back to its caller through handleUnsupportedAction.
 * While that happens, the dispatcher's forwarding flag is set, so the caller's own fallback cannot
 * forward the action a second time.
 */
package com.ixtenix.talkingfriends.state.action;

/**
 * One state of a screen. The dispatcher hands each action to its current listener, together with
 * the listener that was current before (the caller).
 */
public abstract class ActionListener {

    /**
     * The listener that handed over to this one when it became current (null at first).
     */
    protected ActionListener caller;

    /**
     * Used by the two-argument handleAction and set through setActionDispatcher; while it is still
     * null, unsupported actions are dropped there.
     */
    private ActionDispatcher dispatcher;
    private boolean active;

    /**
     * Handles the action; caller is the previous listener, or this one when it was already current.
     */
    public abstract void handleAction(ScreenAction action, Object data, ActionListener caller);

    /**
     * Handles the action as if this listener had fired it itself.
     */
    public final void handle(ScreenAction action) {
        // Passing this listener as the caller means that anything it does not take is dropped by
        // handleUnsupportedAction, so a self-fired action never bounces back.
        handleAction(action, null, this);
    }

    /**
     * An action this listener does not handle goes back one step, to the listener it came from,
     * which becomes current again. From this listener itself, from nowhere, or when the caller
     * does not handle it either, it is dropped.
     */
    protected final void handleUnsupportedAction(ScreenAction action, ActionListener caller, ActionDispatcher dispatcher) {
        // The forwarding flag limits forwarding to one hop. If A forwards to B and B does not take
        // the action either, B's call sees the flag already set and returns.
        if (caller != null && caller != this && dispatcher != null && !dispatcher.forwarding) {
            dispatcher.forwarding = true;
            try {
                dispatcher.dispatch(caller, action, null);
            } finally {
                // Cleared in finally so that an exception in the caller does not leave the flag
                // set, which would make every later unsupported action be dropped.
                dispatcher.forwarding = false;
            }
        }
    }

    /**
     * {@link #handleUnsupportedAction(ScreenAction, ActionListener, ActionDispatcher)} through the
     * dispatcher this listener was last made current by.
     */
    protected final void handleAction(ScreenAction action, ActionListener caller) {
        handleUnsupportedAction(action, caller, dispatcher);
    }

    /**
     * Called when this listener becomes current; previous is the listener that was current.
     */
    public void onAttach(ActionListener previous) {
        // The default only records previous as the caller; a subclass that overrides this without
        // calling super keeps the old caller.
        this.caller = previous;
    }

    /**
     * Called when another listener (next, null when cleared) replaces this one.
     */
    public void onDetach(ActionListener next) {
    }

    public final boolean isActive() {
        return active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void setActionDispatcher(ActionDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
