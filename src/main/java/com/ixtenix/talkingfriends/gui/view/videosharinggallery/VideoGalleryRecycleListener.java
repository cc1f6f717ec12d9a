/*
 * Called by the list view when an item view moves to the scrap heap. It marks the bound gallery
 * object as not visible, drops the thumbnail image and the drawing caches, and then hides the
 * view.
 */
package com.ixtenix.talkingfriends.gui.view.videosharinggallery;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.ixtenix.angelasvalentinefree.R;

/**
 * VideoGalleryRecycleListener releases thumbnails of views moved to the scrap heap.
 */
final class VideoGalleryRecycleListener implements AbsListView.RecyclerListener {
    final VideoSharingGalleryView gallery;

    VideoGalleryRecycleListener(VideoSharingGalleryView instance) {
        gallery = instance;
    }

    @Override
    public final void onMovedToScrapHeap(View view) {
        if (view != null) {
            // The tag is cast to VideoSharingGalleryObject, so every tagged item view must carry
            // one.
            if (view.getTag() != null) {
                ((VideoSharingGalleryObject) view.getTag()).setVisible(false);
            }
            if (view.findViewById(R.id.videoGalleryObjectThumbnail) != null) {
                ((ImageView) view.findViewById(R.id.videoGalleryObjectThumbnail)).setImageDrawable(null);
                view.findViewById(R.id.videoGalleryObjectThumbnail).destroyDrawingCache();
            }
            view.destroyDrawingCache();
            view.setVisibility(View.GONE);
        }
    }
}
