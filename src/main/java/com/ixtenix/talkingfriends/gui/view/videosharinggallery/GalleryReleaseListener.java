package com.ixtenix.talkingfriends.gui.view.videosharinggallery;

import android.view.MotionEvent;
import android.view.View;

import com.ixtenix.funnetworks.ui.touch.ReleaseTouchListener;

final class GalleryReleaseListener extends ReleaseTouchListener {
    final VideoSharingGalleryView gallery;

    GalleryReleaseListener(VideoSharingGalleryView gallery)
    {
        this.gallery = gallery;
    }

    @Override
    public final void onRelease(View view, MotionEvent motionevent) {
        super.onRelease(view, motionevent);
        // The base handler runs first, then the gallery shows the own video list.
        gallery.onButtonReleased(VideoSharingGalleryView.LIST_MY);
    }
}
