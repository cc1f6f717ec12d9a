/*
 * A GalleryPanel for the main screen, built from the activity and the given view id.
 */
package com.ixtenix.talkingfriends;

import com.ixtenix.funnetworks.core.GalleryPanel;

/**
 * The main screen's gallery panel.
 */
final class MainGalleryPanel extends GalleryPanel {

    MainGalleryPanel(MainProxy activity, MainProxy main, int viewId) {
        super(activity, viewId);
    }
}
