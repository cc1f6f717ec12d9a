/*
 * Activity handler that is registered with the main activity while the gallery is shown. onShown
 * resets the dismissed and backHandled flags and registers it, and onHidden reports dismissal or
 * hiding and then unregisters it. Back presses close any open dialog, and one activity result code
 * refreshes the gallery.
 */
package com.ixtenix.talkingfriends.gui.view.videosharinggallery;

import android.content.Intent;

import com.ixtenix.talkingfriends.ActivityHandlerBase;

/**
 * Handles activity events (back button, activity results) while the video sharing gallery is shown.
 */
final class VideoGalleryBackHandler extends ActivityHandlerBase {
    final VideoSharingGalleryView gallery;

    VideoGalleryBackHandler(VideoSharingGalleryView instance) {
        gallery = instance;
    }

    @Override
    public final boolean markDismissed() {
        // Only the flag is recorded here; onHidden reads it to choose onOverlayDismissed over
        // onOverlayHidden.
        dismissed = true;

        return false;
    }

    @Override
    public final boolean onBackPressed() {
        boolean eventConsumed = true;

        if (gallery.dialog != null && gallery.dialog.isShowing()) {
            gallery.dialog.dismiss();
        }

        // Only the first back press after onShown returns true (consumed), and later presses
        // return false. The open dialog is still dismissed on every press.
        if (backHandled) {
            //event already consumed
            eventConsumed = false;
        } else {
            backHandled = true;
        }

        return eventConsumed;
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean muteBackApp = false;

        // Request code 93845 refreshes the login state and lists and returns false, 6548 also
        // returns false, and any other code returns true.
        if (93845 == requestCode) {
            gallery.updateLoginState();
            gallery.refreshLists();
        } else {
            muteBackApp = 6548 != requestCode;
        }

        return muteBackApp;
    }

    @Override
    public final boolean hideGallery() {
        return gallery.hideView();
    }

    @Override
    public final void onShown() {
        super.onShown();

        dismissed = false;
        backHandled = false;

        gallery.mainActivity.onOverlayShown();
        gallery.mainActivity.addActivityHandler(this);
    }

    @Override
    public final void onHidden() {
        super.onHidden();

        if (dismissed) {
            gallery.mainActivity.onOverlayDismissed();
        } else {
            gallery.mainActivity.onOverlayHidden();
        }

        gallery.mainActivity.removeActivityHandler(this);
    }
}
