/*
 * List adapter for the video gallery. setItems copies the manager's list into the adapter's own
 * snapshot and refreshes the ListView; getView binds one snapshot item to a recycled or newly
 * inflated row. Each bind marks the item visible, tags the row with it, hides the thumbnail,
 * queues a ThumbnailLoadTask on the shared executor and installs a click listener for that item.
 */
package com.ixtenix.talkingfriends.gui.view.videosharinggallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.funnetworks.util.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * One video_sharing_gallery_object row per video; thumbnails load in the background.
 */
final class VideoGalleryAdapter extends BaseAdapter {
    final VideoSharingGalleryView gallery;
    /**
     * A private copy, so later changes to the manager's lists reach the ListView only when
     * setItems runs again.
     */
    private final List<VideoSharingGalleryObject> items = new ArrayList<VideoSharingGalleryObject>();

    VideoGalleryAdapter(VideoSharingGalleryView gallery) {
        this.gallery = gallery;
    }

    final void setItems(List<VideoSharingGalleryObject> list) {
        items.clear();
        // The source list is locked while it is copied, so another thread holding the same lock
        // cannot change it mid-copy.
        synchronized (list) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final VideoSharingGalleryObject getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.video_sharing_gallery_object, null);
        }
        VideoSharingGalleryObject item = items.get(position);
        item.setVisible(true);
        view.setTag(item);
        view.setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.videoGalleryObjectTitle)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.videoGalleryObjectDescription)).setText(item.getDescription());
        ((TextView) view.findViewById(R.id.videoGalleryObjectAuthor)).setText(item.getAuthor());
        ((TextView) view.findViewById(R.id.videoGalleryObjectDuration)).setText(item.getDuration());
        ((TextView) view.findViewById(R.id.videoGalleryObjectThumbUpCount)).setText(String.valueOf(item.getThumbsUpCount()));
        ((TextView) view.findViewById(R.id.videoGalleryObjectViewsCount)).setText(String.valueOf(item.getViewsCount()));
        ImageView thumbnail = (ImageView) view.findViewById(R.id.videoGalleryObjectThumbnail);
        // The thumbnail stays hidden until the download fades it in; a failed download leaves it
        // hidden.
        thumbnail.setVisibility(View.INVISIBLE);
        TaskExecutor.getInstance().execute(new ThumbnailLoadTask(gallery, thumbnail, item.getThumbnailUrl()));
        view.setOnClickListener(new VideoGalleryItemClickListener(gallery, item));
        return view;
    }
}
