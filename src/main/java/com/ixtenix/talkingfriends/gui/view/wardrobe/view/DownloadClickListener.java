/*
 * Click handler on a WardrobeItemButtonsLineView that dispatches INSTALL_ADDON, with the line's
 * item, through the line's state manager.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.view.View;

import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeAction;

/**
 * Downloads and installs a bought add-on.
 */
final class DownloadClickListener implements View.OnClickListener {

    private final WardrobeItemButtonsLineView line;

    DownloadClickListener(WardrobeItemButtonsLineView line) {
        this.line = line;
    }

    @Override
    public void onClick(View v) {
        // Both the line and the tapped view must be enabled, and a line with no state manager yet
        // ignores taps.
        if (line.isEnabled() && v.isEnabled() && line.stateManager != null) {
            line.stateManager.dispatch(WardrobeAction.INSTALL_ADDON, line.item);
        }
    }
}
