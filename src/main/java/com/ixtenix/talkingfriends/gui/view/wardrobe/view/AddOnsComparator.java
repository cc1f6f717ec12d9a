/*
 * Comparator for add-on rows; compareItems is static, so the same order can be used without an
 * instance.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import com.ixtenix.talkingfriends.gui.view.wardrobe.model.AddOnItem;

import java.util.Comparator;

/**
 * Orders the add-ons by their catalog position, then by id.
 */
final class AddOnsComparator implements Comparator<AddOnItem> {

    AddOnsComparator(WardrobeAddOnsView view) {
    }

    @Override
    public int compare(AddOnItem first, AddOnItem second) {
        return compareItems(first, second);
    }

    static int compareItems(AddOnItem first, AddOnItem second) {
        int byPosition = Integer.compare(first.getAddOn().getPosition(), second.getAddOn().getPosition());
        // Equal positions fall back to id order; for example, positions 2 and 2 with ids b and a
        // put a first.
        return byPosition != 0 ? byPosition : first.getId().compareTo(second.getId());
    }
}
