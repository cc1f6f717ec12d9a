/*
 * Release listener for the share button: after the base release handling it dispatches SHARE_ADDON
 * with the line's item through the line's state manager.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.view.MotionEvent;
import android.view.View;

import com.ixtenix.funnetworks.ui.touch.ReleaseTouchListener;
import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeAction;

/**
 * Shares the add-on's picture.
 */
final class ShareTouchListener extends ReleaseTouchListener {

    private final WardrobeItemButtonsLineView line;

    ShareTouchListener(WardrobeItemButtonsLineView line) {
        this.line = line;
    }

    @Override
    public void onRelease(View view, MotionEvent event) {
        super.onRelease(view, event);
        // A disabled line or button, or a missing state manager, makes the release do nothing.
        if (line.isEnabled() && view.isEnabled() && line.stateManager != null) {
            line.stateManager.dispatch(WardrobeAction.SHARE_ADDON, line.item);
        }
    }
}
