/*
 * Comparator for the preview pages that hands each pair to AddOnsComparator.compareItems, so the
 * pages take the same order as the add-on rows.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import com.ixtenix.talkingfriends.gui.view.wardrobe.model.AddOnItem;

import java.util.Comparator;

/**
 * Orders the preview pages as the add-on list orders its rows.
 */
final class PreviewItemComparator implements Comparator<AddOnItem> {

    PreviewItemComparator(WardrobeAddOnPreviewView view) {
    }

    @Override
    public int compare(AddOnItem first, AddOnItem second) {
        return AddOnsComparator.compareItems(first, second);
    }
}
