/*
 * Makes the top-level view visible and moves it to the last child position so it draws above its
 * siblings.
 */
package com.ixtenix.talkingfriends;

import android.view.View;
import android.view.ViewGroup;

/**
 * Brings the top-level view back in front of the content, shown.
 */
final class ShowTopLevelTask implements Runnable {

    final ViewGroup parent;
    final View topLevel;

    ShowTopLevelTask(MainProxy main, ViewGroup parent, View topLevel) {
        this.parent = parent;
        this.topLevel = topLevel;
    }

    @Override
    public void run() {
        topLevel.setVisibility(View.VISIBLE);
        parent.bringChildToFront(topLevel);
        // The new child order needs a layout pass before it shows on screen.
        parent.requestLayout();
    }
}
