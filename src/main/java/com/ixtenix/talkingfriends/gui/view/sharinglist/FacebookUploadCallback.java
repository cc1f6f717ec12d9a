/*
 * Receives Facebook upload results for a SharingListDialog and hands UI work to the main thread: a
 * success runs the dialog's inviteStatusUpdater, and an error posts a
 * FacebookUploadFailedRunnable.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.os.Bundle;

import com.facebook.android.FacebookError;
import com.ixtenix.talkingfriends.ShareCallback;

/**
 * FacebookUploadCallback handles facebook upload status.
 *
 */
final class FacebookUploadCallback extends ShareCallback {
    final SharingListDialog fragment;

    FacebookUploadCallback(SharingListDialog instance) {
        fragment = instance;
    }

    @Override
    public final void onUploadSuccess(Bundle vals) {
        // A null bundle, or one without an "id" key, is ignored: nothing is logged and the status
        // view is left as it was.
        if (vals != null && vals.containsKey("id")) {
            SharingListDialog.logSharedSuccess("facebook");

            // shareExtras must be set before the updater is posted, because the updater reads it
            // when it runs.
            fragment.shareExtras = vals;
            fragment.mainProxy.runOnUiThread(fragment.inviteStatusUpdater);
        }
    }

    @Override
    public final void onUploadError(FacebookError error) {
        fragment.mainProxy.runOnUiThread(new FacebookUploadFailedRunnable(this));
    }
}
