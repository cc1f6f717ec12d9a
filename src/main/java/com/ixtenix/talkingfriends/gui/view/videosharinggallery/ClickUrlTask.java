/*
 * Runnable that sends a GET to the click URL of the item held by its
 * VideoGalleryItemClickListener.
 */
package com.ixtenix.talkingfriends.gui.view.videosharinggallery;

import com.ixtenix.funnetworks.util.HttpUtil;

/**
 * Requests the clicked item's tracking URL. Failures are only printed.
 */
final class ClickUrlTask implements Runnable {
    final VideoGalleryItemClickListener clickListener;

    ClickUrlTask(VideoGalleryItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        try {
            // The URL is read from the item when the task runs, not when it is created.
            HttpUtil.get(clickListener.item.getClickUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
