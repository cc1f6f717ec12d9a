/*
 * Comparator that sorts categories alphabetically, ignoring case.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.view;

import com.ixtenix.talkingfriends.gui.view.wardrobe.model.AddOnCategoryItem;

import java.util.Comparator;

/**
 * Orders the categories by their text.
 */
final class CategoryComparator implements Comparator<AddOnCategoryItem> {

    CategoryComparator(WardrobeCategoriesView view) {
    }

    @Override
    public int compare(AddOnCategoryItem first, AddOnCategoryItem second) {
        // String.valueOf turns a null description into the text null, so it sorts among the n's
        // instead of throwing.
        return String.valueOf(first.getDescription()).compareToIgnoreCase(String.valueOf(second.getDescription()));
    }
}
