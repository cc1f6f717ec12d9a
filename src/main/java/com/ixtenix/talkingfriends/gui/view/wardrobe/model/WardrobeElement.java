/*
 * Common contract for wardrobe list rows: a description and an icon URL, with the title defaulting
 * to the description unless an implementer overrides it.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe.model;

/**
 * A row of the wardrobe lists: a category or an add-on.
 */
public interface WardrobeElement {

    String getDescription();

    String getIconUrl();

    /**
     * The row's text, which is the description.
     */
    default String getTitle() {
        return getDescription();
    }
}
