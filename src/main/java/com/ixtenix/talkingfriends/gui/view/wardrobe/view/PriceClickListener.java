/*
 * Click listener for the price line: when the line and the clicked view are enabled and a state
 * manager is set, it dispatches BUY_ADDON with the line's item.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.view.View;

import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeAction;

/**
 * The price line buys the add-on.
 */
final class PriceClickListener implements View.OnClickListener {

    private final WardrobeItemButtonsLineView line;

    PriceClickListener(WardrobeItemButtonsLineView line) {
        this.line = line;
    }

    @Override
    public void onClick(View v) {
        if (line.isEnabled() && v.isEnabled() && line.stateManager != null) {
            line.stateManager.dispatch(WardrobeAction.BUY_ADDON, line.item);
        }
    }
}
