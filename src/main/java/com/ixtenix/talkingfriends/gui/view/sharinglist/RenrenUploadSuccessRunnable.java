package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.view.View;

import com.ixtenix.angelasvalentinefree.R;

/**
 * RenrenUploadSuccessRunnable updates fragment status to success.
 */
final class RenrenUploadSuccessRunnable implements Runnable {
    final RenrenUploadCallback callback;

    RenrenUploadSuccessRunnable(RenrenUploadCallback renrenUploadCallback) {
        callback = renrenUploadCallback;
    }

    @Override
    public final void run() {
        // Skipped once the status panel is no longer shown.
        if (callback.fragment.isStatusShown()) {
            callback.fragment.statusView.setProgressVisible(false);
            // A renrenStatusResId of -1 means no override, so the Renren success text is used.
            callback.fragment.statusView.setStatusText(callback.fragment.renrenStatusResId != -1 ? callback.fragment.renrenStatusResId
                    : R.string.image_uploaded_to_renren);
            callback.fragment.statusView.setVisibility(View.VISIBLE);
        }
    }
}
