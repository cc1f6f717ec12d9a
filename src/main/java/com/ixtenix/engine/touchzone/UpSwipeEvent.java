/*
 * An upward swipe event that, when fired, passes direction -1 to the owning gesture's vertical
 * listener, so VerticalKeyAction sends keys[1]; nothing happens without a listener.
 */
package com.ixtenix.engine.touchzone;

// Up swipe event
final class UpSwipeEvent extends GestureEvent {

    // ********************************************************************************
    // * Variables

    final SwipeGesture owner;

    // ********************************************************************************
    // * Functions

    UpSwipeEvent(SwipeGesture owner, String name) {
        super(name);
        this.owner = owner;
        return;
    }

    @Override
    public final void fire() {
        if (owner.verticalListener != null) {
            owner.verticalListener.onDirection(-1);
        }
        return;
    }
}
