/*
 * Tracks for each pointer (ids 0 to 9) whether its down is still armed and whether a press has
 * been reported. An up on an armed pointer reports press, and the end that follows reports
 * release. onRelease and onCancel disarm the pointer, and cancel also drops a pending release
 * without reporting it. Every event is passed on to GestureHandler afterwards.
 */
package com.ixtenix.engine.touchzone;

import android.view.MotionEvent;

/**
 * Turns a tap into press and release. A pointer that a swipe has released (onRelease) or that was
 * cancelled does not press.
 */
public final class ButtonGesture extends GestureHandler {

    private ButtonListener listener;
    private final boolean[] armed = new boolean[10];
    private final boolean[] pressed = new boolean[10];

    public ButtonGesture(TouchZone zone) {
        super(zone);
    }

    public final void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    @Override
    protected final void onMove(int pointerId, int action, int x, int y) {
        if (action == MotionEvent.ACTION_DOWN) {
            armed[pointerId] = true;
        } else if (action == MotionEvent.ACTION_UP && armed[pointerId]) {
            // ZoneTouchListener follows an up at once with end, so press and release arrive back
            // to back when the finger lifts.
            armed[pointerId] = false;
            pressed[pointerId] = true;
            if (listener != null) {
                listener.press();
            }
        }
        super.onMove(pointerId, action, x, y);
    }

    @Override
    protected final void onRelease(int pointerId) {
        armed[pointerId] = false;
        super.onRelease(pointerId);
    }

    @Override
    protected final void onEnd(int pointerId, int duration, int x, int y) {
        armed[pointerId] = false;
        if (pressed[pointerId]) {
            pressed[pointerId] = false;
            if (listener != null) {
                listener.release();
            }
        }
        super.onEnd(pointerId, duration, x, y);
    }

    @Override
    protected final void onCancel(int pointerId) {
        armed[pointerId] = false;
        pressed[pointerId] = false;
        super.onCancel(pointerId);
    }
}
