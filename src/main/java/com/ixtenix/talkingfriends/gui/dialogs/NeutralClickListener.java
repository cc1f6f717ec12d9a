/*
 * Relays a click on a dialog's neutral button to NeutralCallback.onNeutral. The button index is
 * ignored, and a null callback makes the click do nothing.
 */
package com.ixtenix.talkingfriends.gui.dialogs;

import android.content.DialogInterface;

final class NeutralClickListener implements DialogInterface.OnClickListener {
    final NeutralCallback callback;

    NeutralClickListener(NeutralCallback _callback) {
        callback = _callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onNeutral();
        }
    }
}
