/*
 * Turns a vertical swipe direction into a transition: negative (up) sends keys[1] and positive
 * (down) keys[0], the reverse of HorizontalKeyAction's index order; zero sends keys[2] only when
 * exactly three keys are given.
 */
package com.ixtenix.engine.touchzone;

// Maps vertical swipe directions to state machine events
final class VerticalKeyAction implements SwipeListener {

    // ********************************************************************************
    // * Variables

    final TouchZoneManager manager;
    final int [] keys;

    // ********************************************************************************
    // * Functions

    VerticalKeyAction(TouchZoneManager manager, int[] keys) {
        this.manager = manager;
        this.keys = keys;
        return;
    }

    @Override
    public final void onDirection(int direction) {
        if (direction < 0) {
            manager.eventHost.transition(this.keys[1]);
            return;
        }
        if (direction > 0) {
            manager.eventHost.transition(this.keys[0]);
            return;
        }
        // With two keys, a tap or gesture end sends nothing.
        if (this.keys.length == 3) {
            manager.eventHost.transition(this.keys[2]);
            return;
        }
        return;
    }
}
