/*
 * A tap event that, when fired, sends direction 0 to the horizontal listener and to the vertical
 * listener; a listener shared by both axes is called once, and missing listeners are skipped.
 */
package com.ixtenix.engine.touchzone;

// Tap event
final class TapEvent extends GestureEvent {

    // ********************************************************************************
    // * Variables

    final SwipeGesture owner;

    // ********************************************************************************
    // * Functions

    TapEvent(SwipeGesture owner, String name) {
        super(name);
        this.owner = owner;
        return;
    }

    @Override
    public final void fire() {
        // The key actions send keys[2] for zero only when they hold three keys.
        if (owner.horizontalListener != null) {
            owner.horizontalListener.onDirection(0);
        }
        if (owner.horizontalListener == owner.verticalListener) {
        } else if (owner.verticalListener == null) {
        } else {
            owner.verticalListener.onDirection(0);
        }
        return;
    }
}
