/*
 * Wraps an add-on category as a wardrobe element: the id and description come straight from the
 * category, and the URL builder makes the icon URL on each call.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.model;

import com.ixtenix.talkingfriends.addon.AddOnCategory;
import com.ixtenix.talkingfriends.addon.AddOnUrlBuilder;

public final class AddOnCategoryItem implements WardrobeElement {

    private final AddOnCategory category;
    @SuppressWarnings("unused")
	private final boolean mine;
    private final AddOnUrlBuilder helper;

    public AddOnCategoryItem(AddOnCategory category, AddOnUrlBuilder helper) {
        this.category = category;
        this.helper = helper;
        // True only when the category id is exactly "myitems"; a null id gives false rather than
        // an exception.
        mine = "myitems".equals(this.category.getId());
    }

    public String getId() {
        return category.getId();
    }

    @Override
    public String getDescription() {
        return category.getDescription();
    }

    @Override
    public String getIconUrl() {
        return helper.getCategoryIconUrl(category);
    }

    public AddOnCategory getCategory() {
        return category;
    }
}
