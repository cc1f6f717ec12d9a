/*
 * Receives Renren upload results for a SharingListDialog and posts the matching success or failure
 * runnable to the main thread through the activity's runOnUiThread.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.os.Bundle;

import com.facebook.android.FacebookError;
import com.ixtenix.talkingfriends.ShareCallback;

/**
 * RenrenUploadCallback handles renren callbacks
 */
final class RenrenUploadCallback extends ShareCallback {
    final SharingListDialog fragment;

    RenrenUploadCallback(SharingListDialog instance) {
        fragment = instance;
    }

    @Override
    public final void onUploadSuccess(Bundle vals) {
        // Unlike the Facebook callback, every success is logged and shown, whatever the bundle
        // holds.
        SharingListDialog.logSharedSuccess("renren");
        fragment.mainProxy.runOnUiThread(new RenrenUploadSuccessRunnable(this));
    }

    @Override
    public final void onUploadError(FacebookError error) {
        fragment.mainProxy.runOnUiThread(new RenrenUploadFailedRunnable(this));
    }
}
