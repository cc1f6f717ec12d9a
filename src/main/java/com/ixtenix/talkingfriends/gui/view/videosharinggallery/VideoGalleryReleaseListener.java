/*
 * Touch listener that hides the gallery when a press is released, after the base
 * ReleaseTouchListener has handled the release.
 */
package com.ixtenix.talkingfriends.gui.view.videosharinggallery;

import android.view.MotionEvent;
import android.view.View;

import com.ixtenix.funnetworks.ui.touch.ReleaseTouchListener;

/**
 * Hides the gallery when a press is released.
 */
final class VideoGalleryReleaseListener extends ReleaseTouchListener {
    final VideoSharingGalleryView gallery;

    VideoGalleryReleaseListener(VideoSharingGalleryView instance) {
        gallery = instance;
    }

    @Override
    public final void onRelease(View v, MotionEvent event) {
        super.onRelease(v, event);
        gallery.hideView();
    }
}
