/*
 * Array adapter that builds WardrobeBuyGCItemView rows from gold coin items. The dispatcher is
 * given to each row when it is first inflated, and recycled rows only receive the new item.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeBuyGCItem;
import com.ixtenix.talkingfriends.state.action.ActionDispatcher;

/**
 * Gold coin pack rows.
 */
final class GcItemAdapter extends ArrayAdapter<WardrobeBuyGCItem> {

    private final ActionDispatcher dispatcher;

    GcItemAdapter(WardrobeBuyGCView view, Context context, ActionDispatcher dispatcher) {
        super(context, R.layout.wardrobe_buy_gc_item);
        this.dispatcher = dispatcher;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WardrobeBuyGCItemView row = (WardrobeBuyGCItemView) convertView;
        if (row == null) {
            row = (WardrobeBuyGCItemView) LayoutInflater.from(getContext()).inflate(R.layout.wardrobe_buy_gc_item, parent, false);
            // initialize runs once per inflated row, so each row keeps its dispatcher for as long
            // as it is reused.
            row.initialize(dispatcher);
        }
        row.setItem(getItem(position));
        return row;
    }
}
