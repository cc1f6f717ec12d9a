/*
 * A downward swipe event that, when fired, passes direction 1 to the owning gesture's vertical
 * listener, or does nothing when no vertical listener is set.
 */
package com.ixtenix.engine.touchzone;

// Down swipe event
final class DownSwipeEvent extends GestureEvent {

    // ********************************************************************************
    // * Variables

    final SwipeGesture owner;

    // ********************************************************************************
    // * Functions

    DownSwipeEvent(SwipeGesture owner, String name) {
        super(name);
        this.owner = owner;
        return;
    }

    @Override
    public final void fire() {
        if (owner.verticalListener != null) {
            // VerticalKeyAction maps a positive direction to keys[0].
            owner.verticalListener.onDirection(1);
        }
        return;
    }
}
