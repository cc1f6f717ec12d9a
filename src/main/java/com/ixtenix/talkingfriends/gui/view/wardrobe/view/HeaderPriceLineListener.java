/*
 * Click listener for the header's balance line: while the header view is enabled, a tap dispatches
 * OPEN_BUY_GC with no data through the shared dispatcher.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.view.View;

import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeAction;
import com.ixtenix.talkingfriends.state.action.ActionDispatcher;

/**
 * A tap on the header's balance opens the gold coin shop.
 */
final class HeaderPriceLineListener implements View.OnClickListener {

    private final WardrobeHeaderView header;
    private final ActionDispatcher dispatcher;

    HeaderPriceLineListener(WardrobeHeaderView header, ActionDispatcher dispatcher) {
        this.header = header;
        this.dispatcher = dispatcher;
    }

    @Override
    public void onClick(View v) {
        // A disabled header swallows the tap, so nothing is sent.
        if (header.isEnabled()) {
            dispatcher.dispatch(WardrobeAction.OPEN_BUY_GC);
        }
    }
}
