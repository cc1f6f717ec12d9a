/*
 * Runnable that reports a changed gallery list, by its type name, to the main proxy currently
 * registered with the application.
 */
package com.ixtenix.talkingfriends.gui.view.videosharinggallery;

import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

import java.util.List;

/**
 * Tells the observing main activity, on the UI thread, that a gallery list changed.
 */
final class ListUpdateNotifier implements Runnable {
    final VideoSharingGalleryManager manager;
    final String type;
    final List<VideoSharingGalleryObject> list;

    ListUpdateNotifier(VideoSharingGalleryManager manager, String type, List<VideoSharingGalleryObject> list) {
        this.manager = manager;
        this.type = type;
        this.list = list;
    }

    @Override
    public final void run() {
        MainProxy observer = TalkingFriendsApplication.getMainProxy();
        // When no main proxy is registered, the update is dropped.
        if (observer != null) {
            observer.onListUpdated(type);
        }
    }
}
