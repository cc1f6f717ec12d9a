/*
 * When the grid closes, resets the network state and requests push dialog -1 if the ad manager is
 * ready. It then updates the video sharing gallery in either case.
 */
package com.ixtenix.angelasvalentine;

import com.ixtenix.funnetworks.grid.OnGridClosedListener;
import com.ixtenix.talkingfriends.gui.view.videosharinggallery.VideoSharingGalleryManager;

final class GridClosedListener implements OnGridClosedListener {
    final Main activity;

    GridClosedListener(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void onGridClosed() {
        activity.networkState.reset();
        if (activity.adManager.getStatus().isReady()) {
            activity.createDialog(-1);
        }
        VideoSharingGalleryManager.getInstance().update(activity);
    }
}
