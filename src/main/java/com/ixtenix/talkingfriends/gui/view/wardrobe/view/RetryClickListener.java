/*
 * Click listener for the retry control: when the line and the clicked view are enabled and a state
 * manager is set, it dispatches INSTALL_ADDON with the line's item again.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.view.View;

import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeAction;

/**
 * Tries a failed install again.
 */
final class RetryClickListener implements View.OnClickListener {

    private final WardrobeItemButtonsLineView line;

    RetryClickListener(WardrobeItemButtonsLineView line) {
        this.line = line;
    }

    @Override
    public void onClick(View v) {
        if (line.isEnabled() && v.isEnabled() && line.stateManager != null) {
            line.stateManager.dispatch(WardrobeAction.INSTALL_ADDON, line.item);
        }
    }
}
