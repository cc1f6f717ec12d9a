/*
 * Relays a click on a dialog's positive button to DialogCallback.onPositive, ignoring the reported
 * button index; a null callback makes the click do nothing.
 */
package com.ixtenix.talkingfriends.gui.dialogs;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    final com.ixtenix.funnetworks.ui.DialogCallback callback;

    PositiveClickListener(com.ixtenix.funnetworks.ui.DialogCallback _callback) {
        callback = _callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onPositive();
        }
    }
}
