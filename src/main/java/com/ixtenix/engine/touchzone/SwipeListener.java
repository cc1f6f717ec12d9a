/*
 * Receives a swipe direction: negative, positive, or zero for a tap or gesture end.
 */
package com.ixtenix.engine.touchzone;

public interface SwipeListener {

    public void onDirection(int direction);
}
