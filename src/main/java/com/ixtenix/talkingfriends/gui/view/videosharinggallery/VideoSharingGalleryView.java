/*
 * Controls the gallery overlay on the main activity. showView inflates the gallery into its
 * container and wires the tab, thumbs-up and close controls, hideView detaches it, and both report
 * to the back handler. The chosen list is kept in shownList, which survives hide and show, and
 * refreshLists copies the matching list from the VideoSharingGalleryManager singleton into the
 * adapter. The layout, list view and adapter exist only while the gallery is shown, so
 * refreshLists does nothing while it is hidden.
 */
package com.ixtenix.talkingfriends.gui.view.videosharinggallery;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.VideoView;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.funnetworks.AdUrls;
import com.ixtenix.talkingfriends.MainProxy;

import java.util.List;

/**
 * The video sharing gallery: the new, top and own video lists over the main screen. A click on a
 * video tracks it and plays it in the device's video player.
 */
public class VideoSharingGalleryView {
    static final int LIST_NEW = 0;
    static final int LIST_TOP = 1;
    static final int LIST_MY = 2;

    final MainProxy mainActivity;
    final Integer containerId;
    Dialog dialog;
    VideoView contentView;
    int clickCount;
    View selectedView;
    private View galleryLayout;
    private ListView listView;
    private VideoGalleryAdapter adapter;
    private int shownList = LIST_NEW;
    private final VideoGalleryBackHandler backHandler;

    public VideoSharingGalleryView(MainProxy mainActivity, Integer containerId) {
        this.mainActivity = mainActivity;
        this.containerId = containerId;
        this.backHandler = new VideoGalleryBackHandler(this);
        // Uses the activity's own video view when the layout has one, and otherwise a new,
        // unattached one.
        this.contentView = (VideoView) mainActivity.findViewById(R.id.theVideoView);
        if (this.contentView == null) {
            this.contentView = new VideoView(mainActivity);
        }
    }

    /**
     * Lays the gallery into its container and lists the videos loaded so far.
     */
    public final void showView() {
        // A second call while the gallery is shown would add the layout twice, so it returns
        // early.
        if (galleryLayout != null) {
            return;
        }
        ViewGroup container = (ViewGroup) mainActivity.findViewById(containerId);
        galleryLayout = View.inflate(mainActivity, R.layout.video_sharing_gallery, null);
        listView = (ListView) galleryLayout.findViewById(android.R.id.list);
        adapter = new VideoGalleryAdapter(this);
        listView.setAdapter(adapter);
        listView.setRecyclerListener(new VideoGalleryRecycleListener(this));
        galleryLayout.findViewById(R.id.videoGalleryNewButton).setOnClickListener(new GalleryTabClickListener(this, LIST_NEW));
        galleryLayout.findViewById(R.id.videoGalleryTopButton).setOnClickListener(new GalleryTabClickListener(this, LIST_TOP));
        galleryLayout.findViewById(R.id.videoGalleryThumbsUpImageButton).setOnTouchListener(new GalleryReleaseListener(this));
        galleryLayout.findViewById(R.id.videoGalleryCloseButton).setOnTouchListener(new VideoGalleryReleaseListener(this));
        // The container is also made visible, because hideView removes the layout but leaves the
        // container's visibility unchanged.
        container.addView(galleryLayout);
        container.setVisibility(View.VISIBLE);
        refreshLists();
        backHandler.onShown();
    }

    /**
     * Removes the gallery; false when it was not shown.
     */
    public final boolean hideView() {
        if (galleryLayout == null) {
            return false;
        }
        ((ViewGroup) galleryLayout.getParent()).removeView(galleryLayout);
        // Clearing these marks the gallery as hidden for showView and makes refreshLists do
        // nothing.
        galleryLayout = null;
        listView = null;
        adapter = null;
        backHandler.onHidden();
        return true;
    }

    /**
     * Buttons 0, 1 and 2 show the new, top and own video lists.
     */
    public final void onButtonReleased(int button) {
        // The value is stored unchecked; any number other than 1 or 2, for example 5, falls
        // through to the new list in getShownList.
        shownList = button;
        refreshLists();
    }

    final List<VideoSharingGalleryObject> getShownList() {
        VideoSharingGalleryManager manager = VideoSharingGalleryManager.getInstance();
        switch (shownList) {
            case LIST_TOP:
                return manager.getTopList();
            case LIST_MY:
                return manager.getMyList();
            default:
                return manager.getNewList();
        }
    }

    /**
     * Opens the video in the device's player; its result comes back as request 6548.
     */
    public final void playVideo(String videoId) {
        // The id is encoded as a single path segment, so an id such as a/b becomes a%2Fb.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AdUrls.getServerUrl() + "/videos/" + Uri.encode(videoId)));
        mainActivity.startActivityForResult(intent, 6548);
    }

    /**
     * Reloads the stored lists, the own list belonging to whoever is signed in now.
     */
    public final void updateLoginState() {
        // Only the stored state is reloaded here; a shown adapter keeps its rows until
        // refreshLists runs.
        VideoSharingGalleryManager.getInstance().loadState();
    }

    public final void refreshLists() {
        if (adapter != null) {
            // The manager's list itself is passed, and the adapter locks it while copying.
            adapter.setItems(getShownList());
        }
    }
}
