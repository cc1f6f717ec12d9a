package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixtenix.media.MediaScanClient;

/**
 * ShareScanCompletedListener attaches the scanned file to the share intent and runs the pending action.
 */
final class ShareScanCompletedListener extends MediaScanClient {
    final SharingListDialog fragment;

    ShareScanCompletedListener(SharingListDialog instance, Activity activityProxy) {
        super(activityProxy, null);
        fragment = instance;
    }

    @Override
    public final void onScanCompleted(String selectedPath, Uri uri) {
        // The superclass handling runs before the share intent is touched.
        super.onScanCompleted(selectedPath, uri);
        // The scanned uri is attached before the pending action runs, so that action shares this
        // exact file. The dialog keeps its file uri for the uploads.
        fragment.sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);

        if (fragment.pendingShare != null) {
            fragment.mainProxy.runOnUiThread(fragment.pendingShare);
            // Cleared after it runs, so a later scan completion does not run it again.
            fragment.pendingShare = null;
        }
    }
}
