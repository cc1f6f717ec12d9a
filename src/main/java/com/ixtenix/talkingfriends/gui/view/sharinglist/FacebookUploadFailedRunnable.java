/*
 * Shows the failed-upload state for the dialog reached through a FacebookUploadCallback: it hides
 * the progress indicator, sets the upload_failed text and makes the status view visible, without
 * the isStatusShown check used on success.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.view.View;

import com.ixtenix.angelasvalentinefree.R;

/**
 * FacebookUploadFailedRunnable shows the upload failed status.
 */
final class FacebookUploadFailedRunnable implements Runnable {
    final FacebookUploadCallback callback;

    FacebookUploadFailedRunnable(FacebookUploadCallback facebookUploadCallback) {
        callback = facebookUploadCallback;
    }

    @Override
    public final void run() {
        callback.fragment.statusView.setProgressVisible(false);
        callback.fragment.statusView.setStatusText(R.string.upload_failed);
        callback.fragment.statusView.setVisibility(View.VISIBLE);
    }
}
