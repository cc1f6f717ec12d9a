/*
 * Release listener for a worn add-on's on switch: after the base release handling it dispatches
 * UNEQUIP_ADDON with the line's item through the line's state manager.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.view.MotionEvent;
import android.view.View;

import com.ixtenix.funnetworks.ui.touch.ReleaseTouchListener;
import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeAction;

/**
 * The "on" switch of a worn add-on takes it off.
 */
final class OnButtonTouchListener extends ReleaseTouchListener {

    private final WardrobeItemButtonsLineView line;

    OnButtonTouchListener(WardrobeItemButtonsLineView line) {
        this.line = line;
    }

    @Override
    public void onRelease(View view, MotionEvent event) {
        super.onRelease(view, event);
        // Requires the line and the pressed button to be enabled and a state manager to be set;
        // otherwise the release does nothing.
        if (line.isEnabled() && view.isEnabled() && line.stateManager != null) {
            line.stateManager.dispatch(WardrobeAction.UNEQUIP_ADDON, line.item);
        }
    }
}
