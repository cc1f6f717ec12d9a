/*
 * Shows the failed-upload state for the dialog reached through a RenrenUploadCallback: progress
 * hidden, upload_failed text set and status view made visible, with no isStatusShown check first.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.view.View;

import com.ixtenix.angelasvalentinefree.R;

/**
 * RenrenUploadFailedRunnable updates fragment status to error.
 */
final class RenrenUploadFailedRunnable implements Runnable {
    final RenrenUploadCallback callback;

    RenrenUploadFailedRunnable(RenrenUploadCallback renrenUploadCallback) {
        callback = renrenUploadCallback;
    }

    @Override
    public final void run() {
        callback.fragment.statusView.setProgressVisible(false);
        callback.fragment.statusView.setStatusText(R.string.upload_failed);
        callback.fragment.statusView.setVisibility(View.VISIBLE);
    }
}
