/*
 * Each tab button gets its own instance that holds the list number it selects; a click passes that
 * number to the gallery, which stores it and refreshes its adapter.
 */
package com.ixtenix.talkingfriends.gui.view.videosharinggallery;

import android.view.View;

/**
 * Switches the gallery to the list of its button.
 */
final class GalleryTabClickListener implements View.OnClickListener {
    final VideoSharingGalleryView gallery;
    final int button;

    GalleryTabClickListener(VideoSharingGalleryView gallery, int button) {
        this.gallery = gallery;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        gallery.onButtonReleased(button);
    }
}
