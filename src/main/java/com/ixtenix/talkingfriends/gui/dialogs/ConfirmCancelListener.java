/*
 * Forwards an Android dialog cancel to the given DialogCallback's onCancel; with a null callback
 * the cancel does nothing.
 */
package com.ixtenix.talkingfriends.gui.dialogs;

import android.content.DialogInterface;

final class ConfirmCancelListener implements DialogInterface.OnCancelListener {
    final com.ixtenix.funnetworks.ui.DialogCallback callback;

    ConfirmCancelListener(com.ixtenix.funnetworks.ui.DialogCallback _callback) {
        callback = _callback;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
