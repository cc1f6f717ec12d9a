/*
 * Forwards a cancel of the rate dialog to the callback's onCancel. The rate dialog is built
 * non-cancelable, so back presses and outside taps do not reach this.
 */
package com.ixtenix.talkingfriends.gui.dialogs;

import android.content.DialogInterface;

final class RateCancelListener implements DialogInterface.OnCancelListener {
    final com.ixtenix.funnetworks.ui.DialogCallback callback;

    RateCancelListener(com.ixtenix.funnetworks.ui.DialogCallback _callback) {
        callback = _callback;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (callback != null) {
            callback.onCancel();
        }

    }
}
