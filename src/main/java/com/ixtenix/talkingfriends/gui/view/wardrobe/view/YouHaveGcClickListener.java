/*
 * Click listener for the get-gold-coins line: when the line and the clicked view are enabled and a
 * state manager is set, it dispatches OPEN_BUY_GC with no data.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.view.View;

import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeAction;

/**
 * The "get gold coins" line opens the gold coin shop.
 */
final class YouHaveGcClickListener implements View.OnClickListener {

    private final WardrobeItemButtonsLineView line;

    YouHaveGcClickListener(WardrobeItemButtonsLineView line) {
        this.line = line;
    }

    @Override
    public void onClick(View v) {
        if (line.isEnabled() && v.isEnabled() && line.stateManager != null) {
            line.stateManager.dispatch(WardrobeAction.OPEN_BUY_GC, null);
        }
    }
}
