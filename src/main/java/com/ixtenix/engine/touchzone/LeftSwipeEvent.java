/*
 * A left swipe event that, when fired, passes direction -1 to the owning gesture's horizontal
 * listener, so HorizontalKeyAction sends keys[0]; nothing happens without a listener.
 */
package com.ixtenix.engine.touchzone;

// Left swipe event
final class LeftSwipeEvent extends GestureEvent {

    // ********************************************************************************
    // * Variables

    final SwipeGesture owner;

    // ********************************************************************************
    // * Functions

    LeftSwipeEvent(SwipeGesture owner, String name) {
        super(name);
        this.owner = owner;
        return;
    }

    @Override
    public final void fire() {
        if (owner.horizontalListener != null) {
            owner.horizontalListener.onDirection(-1);
        }
        return;
    }
}
