/*
 * Click listener for the update control: when the line and the clicked view are enabled and a
 * state manager is set, it dispatches UPDATE_ADDON with the line's item.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.view.View;

import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeAction;

/**
 * Installs the newer version of the add-on.
 */
final class UpdateClickListener implements View.OnClickListener {

    private final WardrobeItemButtonsLineView line;

    UpdateClickListener(WardrobeItemButtonsLineView line) {
        this.line = line;
    }

    @Override
    public void onClick(View v) {
        if (line.isEnabled() && v.isEnabled() && line.stateManager != null) {
            line.stateManager.dispatch(WardrobeAction.UPDATE_ADDON, line.item);
        }
    }
}
