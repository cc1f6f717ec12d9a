/*
 * Release listener for the preview pager's next arrow; it lets the base class handle the release
 * first, then asks the preview view to move on one item.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.view.MotionEvent;
import android.view.View;

import com.ixtenix.funnetworks.ui.touch.ReleaseTouchListener;

/**
 * The next arrow of the preview pager.
 */
final class NextItemTouchListener extends ReleaseTouchListener {

    private final WardrobeAddOnPreviewView view;

    NextItemTouchListener(WardrobeAddOnPreviewView view) {
        this.view = view;
    }

    @Override
    public void onRelease(View v, MotionEvent event) {
        super.onRelease(v, event);
        WardrobeAddOnPreviewView.showNextItem(view);
    }
}
