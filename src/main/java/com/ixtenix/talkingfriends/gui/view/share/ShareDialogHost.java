/*
 * Wraps the main activity so share dialogs take their context from it and are shown only while it
 * is not finishing.
 */
package com.ixtenix.talkingfriends.gui.view.share;

import android.app.Activity;

import com.ixtenix.talkingfriends.MainProxy;

/**
 * Shows the dialogs of a finished share (the video link) over the main screen.
 */
public class ShareDialogHost {

    final MainProxy main;

    /**
     * The id and the flag are not used here.
     */
    public ShareDialogHost(MainProxy main, int viewId, boolean pending) {
        this.main = main;
    }

    public Activity getActivity() {
        return main;
    }

    public void showDialog(ShareDialog dialog) {
        // A dialog for a finishing activity is dropped without being shown.
        if (!main.isFinishing()) {
            dialog.show();
        }
    }
}
