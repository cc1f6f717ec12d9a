/*
 * Array adapter that turns add-on items into WardrobeItemView rows. Each new row is wired once to
 * the event bus and dispatcher with OPEN_ADDON, and every later bind only swaps the item shown.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.gui.view.wardrobe.WardrobeAction;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.AddOnItem;
import com.ixtenix.talkingfriends.state.action.ActionDispatcher;

/**
 * Add-on rows; a tap opens the add-on's preview.
 */
final class AddOnsListAdapter extends ArrayAdapter<AddOnItem> {

    private final WardrobeAddOnsView view;
    private final EventBus eventBus;
    private final ActionDispatcher dispatcher;

    AddOnsListAdapter(WardrobeAddOnsView view, Context context, EventBus eventBus, ActionDispatcher dispatcher) {
        super(context, R.layout.wardrobe_items_item);
        this.view = view;
        this.eventBus = eventBus;
        this.dispatcher = dispatcher;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views come from this adapter's own inflation of wardrobe_items_item, so the
        // cast holds.
        WardrobeItemView row = (WardrobeItemView) convertView;
        if (row == null) {
            row = (WardrobeItemView) LayoutInflater.from(getContext()).inflate(R.layout.wardrobe_items_item, parent, false);
            // Wiring happens only when a row is first inflated; recycled rows keep their bus,
            // dispatcher and action.
            row.init(eventBus, dispatcher, WardrobeAction.OPEN_ADDON);
        }
        // The row is given the add-ons view's list as its parent and is never marked as selected.
        row.setItem(getItem(position), view.list, false);
        return row;
    }
}
