/*
 * Adapts a DialogCallback to Android's dialog click interface, to be set as a dialog's negative
 * button handler.
 */
package com.ixtenix.talkingfriends.gui.dialogs;

import android.content.DialogInterface;

/**
 * Sends the negative button to onNegative and ignores which. A null callback is skipped.
 */
final class NegativeClickListener implements DialogInterface.OnClickListener {
    final com.ixtenix.funnetworks.ui.DialogCallback callback;

    NegativeClickListener(com.ixtenix.funnetworks.ui.DialogCallback _callback) {
        callback = _callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onNegative();
        }
    }
}
