/*
 * Turns a horizontal swipe direction into a state machine transition: negative sends keys[0],
 * positive keys[1], and zero sends keys[2] only when the array has exactly three entries.
 */
package com.ixtenix.engine.touchzone;

// Maps horizontal swipe directions to state machine events
final class HorizontalKeyAction implements SwipeListener {

    // ********************************************************************************
    // * Variables

    final TouchZoneManager manager;
    final int [] keys;

    // ********************************************************************************
    // * Functions

    HorizontalKeyAction(TouchZoneManager manager, int[] keys) {
        this.manager = manager;
        this.keys = keys;
        return;
    }

    @Override
    public final void onDirection(int direction) {
        if (direction < 0) {
            manager.eventHost.transition(this.keys[0]);
            return;
        }
        if (direction > 0) {
            manager.eventHost.transition(this.keys[1]);
            return;
        }
        // Zero comes from a tap or the end of a gesture; with two keys it sends nothing.
        if (this.keys.length == 3) {
            manager.eventHost.transition(this.keys[2]);
            return;
        }
        return;
    }
}
