/*
 * Feeds layout bounds to the activity as width and height. A changed layout reports the new size,
 * and the size is also set while displayMetrics is still null.
 */
package com.ixtenix.angelasvalentine;

import com.ixtenix.talkingfriends.gui.OnLayoutListener;

final class LayoutChangeListener implements OnLayoutListener {
    final Main activity;

    LayoutChangeListener(Main activity) {
        this(activity, (byte) 0);
    }

    private LayoutChangeListener(Main activity, byte marker) {
        this.activity = activity;
    }

    @Override
    public final boolean onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed) {
            // Bounds 0, 0, 480, 800 give width 480 and height 800.
            activity.onScreenSizeChanged(right - left, bottom - top);
        }
        if (activity.displayMetrics == null) {
            activity.setScreenSize(right - left, bottom - top);
        }
        return false;
    }
}
