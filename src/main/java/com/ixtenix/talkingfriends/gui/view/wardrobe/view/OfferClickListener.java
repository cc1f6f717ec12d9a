/*
 * Item click listener for the offers list: while the offers view is enabled, a tap dispatches
 * OFFER_CLICK with the offer at the tapped position, read from the adapter view.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.view.View;
import android.widget.AdapterView;

import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeAction;
import com.ixtenix.talkingfriends.state.action.ActionDispatcher;

/**
 * A tap on an offer starts it.
 */
final class OfferClickListener implements AdapterView.OnItemClickListener {

    private final WardrobeOffersView view;
    private final ActionDispatcher dispatcher;

    OfferClickListener(WardrobeOffersView view, ActionDispatcher dispatcher) {
        this.view = view;
        this.dispatcher = dispatcher;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
        // Only the offers view's enabled state is checked; the tapped row view is not consulted.
        if (view.isEnabled()) {
            dispatcher.dispatch(WardrobeAction.OFFER_CLICK, parent.getItemAtPosition(position));
        }
    }
}
