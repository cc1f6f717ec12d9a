/*
 * Handles a tap on a gallery item. It fires the item's click URL in the background when one is
 * set, pauses the content view and the engine, plays the item's video, counts the click and
 * records the tapped view.
 */
package com.ixtenix.talkingfriends.gui.view.videosharinggallery;

import android.view.View;

import com.ixtenix.engine.Engine;
import com.ixtenix.funnetworks.util.TaskExecutor;

/**
 * VideoGalleryItemClickListener handles clicks on gallery items.
 * Requests the item's click URL if one is set and plays the selected video.
 */
final class VideoGalleryItemClickListener implements View.OnClickListener {
    final VideoSharingGalleryView gallery;
    final VideoSharingGalleryObject item;

    VideoGalleryItemClickListener(VideoSharingGalleryView videoSharingGalleryView, VideoSharingGalleryObject sharingGalleryObject) {
        gallery = videoSharingGalleryView;
        item = sharingGalleryObject;
    }

    @Override
    public final void onClick(View view) {
        // A null or empty click URL skips the background request, but playback still goes ahead.
        if(null != item.getClickUrl() && !item.getClickUrl().equals("")) {
            TaskExecutor.getInstance().execute(new ClickUrlTask(this));
        }
        gallery.contentView.pause();
        Engine.getInstance().pause();
        gallery.playVideo(item.getVideoId());
        gallery.clickCount++;

        // For a removed item, selectedView is cleared instead of being set to the tapped view.
        if (item.isRemoved()) {
            gallery.selectedView = null;
        } else {
            gallery.selectedView = view;
        }
    }
}
