/*
 * Click handler for a gold coin row that dispatches BUY_GC_ITEM with the row's item as data.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.view.View;

import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeAction;
import com.ixtenix.talkingfriends.state.action.ActionDispatcher;

/**
 * A tap on a gold coin row buys or opens that pack.
 */
final class BuyGCItemClickListener implements View.OnClickListener {

    private final WardrobeBuyGCItemView view;
    private final ActionDispatcher dispatcher;

    BuyGCItemClickListener(WardrobeBuyGCItemView view, ActionDispatcher dispatcher) {
        this.view = view;
        this.dispatcher = dispatcher;
    }

    @Override
    public void onClick(View v) {
        // Nothing is sent while the row is disabled or before an item is bound, so a tap on an
        // empty row is ignored.
        if (view.isEnabled() && view.item != null) {
            dispatcher.dispatch(WardrobeAction.BUY_GC_ITEM, view.item);
        }
    }
}
