/*
 * Touch listener base that maps a press to onPress, a release to onRelease and a cancel to
 * clearing the pressed look. Subclasses that override the hooks lose the setPressed calls unless
 * they call super.
 */
package com.ixtenix.funnetworks.ui.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener that shows the view pressed between press and release and calls onPress and
 * onRelease; it takes the whole gesture.
 */
public abstract class ReleaseTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onPress(view, event);
                break;
            case MotionEvent.ACTION_UP:
                // Moves between down and up are ignored, so lifting the finger after sliding off
                // the view still runs onRelease.
                onRelease(view, event);
                break;
            case MotionEvent.ACTION_CANCEL:
                view.setPressed(false);
                break;
            default:
                break;
        }
        // Returning true for every action, down included, keeps the rest of the gesture coming
        // here and stops the view's own click handling.
        return true;
    }

    public void onPress(View view, MotionEvent event) {
        view.setPressed(true);
    }

    public void onRelease(View view, MotionEvent event) {
        view.setPressed(false);
    }
}
