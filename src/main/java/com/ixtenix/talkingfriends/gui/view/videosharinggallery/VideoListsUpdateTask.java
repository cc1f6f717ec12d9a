/*
 * Background runnable that fetches videoLists.json from the server given by AdUrls, saves the JSON
 * text with DensityUtil under the key videoLists, and then has the manager reload from that stored
 * copy.
 */
package com.ixtenix.talkingfriends.gui.view.videosharinggallery;

import android.content.Context;

import com.ixtenix.funnetworks.AdUrls;
import com.ixtenix.funnetworks.util.DensityUtil;
import com.ixtenix.funnetworks.util.HttpUtil;

import org.json.JSONObject;

/**
 * Stores the video server's lists under "videoLists" and loads them. A failed request keeps the
 * lists as they were.
 */
final class VideoListsUpdateTask implements Runnable {
    final VideoSharingGalleryManager manager;
    final Context context;

    VideoListsUpdateTask(VideoSharingGalleryManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            JSONObject lists = HttpUtil.getJson(AdUrls.getServerUrl() + "/videoLists.json", "", AdUrls.getDefaultHeaders());
            if (lists == null) {
                return;
            }
            // Saving comes before loading, so loadVideoLists reads the lists just fetched.
            DensityUtil.writeString(context, "videoLists", lists.toString());
            // Any exception from the request, the write or the reload is only printed.
            manager.loadVideoLists(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
