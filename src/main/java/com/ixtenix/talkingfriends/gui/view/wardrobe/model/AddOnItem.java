/*
 * Wraps an add-on as a wardrobe element: the id and description come from the add-on, while the
 * shared URL builder makes the icon and preview URLs on each call, so nothing is cached here.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.model;

import com.ixtenix.talkingfriends.addon.AddOn;
import com.ixtenix.talkingfriends.addon.AddOnUrlBuilder;

public final class AddOnItem implements WardrobeElement {

    private final AddOn addOn;
    private final AddOnUrlBuilder helper;

    public AddOnItem(AddOn addOn, AddOnUrlBuilder helper) {
        this.addOn = addOn;
        this.helper = helper;
    }

    public String getId() {
        return addOn.getId();
    }

    @Override
    public String getDescription() {
        return addOn.getDescription();
    }

    @Override
    public String getIconUrl() {
        return helper.getIconUrl(addOn);
    }

    /**
     * The preview page compares successive values of this URL to decide whether to load the image
     * again.
     */
    public String getPreviewUrl() {
        return helper.getPreviewUrl(addOn);
    }

    public AddOn getAddOn() {
        return addOn;
    }
}
