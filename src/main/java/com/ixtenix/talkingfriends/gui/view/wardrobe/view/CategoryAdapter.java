/*
 * Array adapter that turns categories into WardrobeItemView rows, each wired once with
 * OPEN_CATEGORY, and highlights the category that the categories view has selected.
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
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.AddOnCategoryItem;
import com.ixtenix.talkingfriends.state.action.ActionDispatcher;

/**
 * Category rows; a tap opens the category.
 */
final class CategoryAdapter extends ArrayAdapter<AddOnCategoryItem> {

    private final WardrobeCategoriesView view;
    private final EventBus eventBus;
    private final ActionDispatcher dispatcher;

    CategoryAdapter(WardrobeCategoriesView view, Context context, EventBus eventBus, ActionDispatcher dispatcher) {
        super(context, R.layout.wardrobe_categorys_item);
        this.view = view;
        this.eventBus = eventBus;
        this.dispatcher = dispatcher;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WardrobeItemView row = (WardrobeItemView) convertView;
        if (row == null) {
            // New rows get the event bus, dispatcher and OPEN_CATEGORY once; recycled rows keep
            // them.
            row = (WardrobeItemView) LayoutInflater.from(getContext()).inflate(R.layout.wardrobe_categorys_item, parent, false);
            row.init(eventBus, dispatcher, WardrobeAction.OPEN_CATEGORY);
        }
        AddOnCategoryItem item = getItem(position);
        // Selection is by identity, not equals: a row is marked only when its item is the very
        // object held in selectedCategory, so an equal copy is not highlighted. Unlike the add-on
        // rows, this row is given the parent passed in.
        row.setItem(item, parent, item == view.selectedCategory);
        return row;
    }
}
