/*
 * Click listener for a list row that sends its configured action with the row's current item
 * through the dispatcher.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.view.View;

import com.ixtenix.talkingfriends.state.action.ActionDispatcher;
import com.ixtenix.talkingfriends.state.action.ScreenAction;

/**
 * A tap on a list row sends the row's action with its element.
 */
final class ItemClickListener implements View.OnClickListener {

    private final WardrobeItemView view;
    private final ScreenAction action;
    private final ActionDispatcher dispatcher;

    ItemClickListener(WardrobeItemView view, ScreenAction action, ActionDispatcher dispatcher) {
        this.view = view;
        this.action = action;
        this.dispatcher = dispatcher;
    }

    @Override
    public void onClick(View v) {
        // The item is read at tap time rather than captured, so a reused row sends what it shows
        // now; a disabled row or one without an item sends nothing.
        if (view.isEnabled() && view.item != null) {
            dispatcher.dispatch(action, view.item);
        }
    }
}
