/*
 * Forwards a cancel of a message dialog to NeutralCallback.onCancel; with a null callback the
 * cancel reaches no handler.
 */
package com.ixtenix.talkingfriends.gui.dialogs;

import android.content.DialogInterface;

final class PromptCancelListener implements DialogInterface.OnCancelListener {
    final NeutralCallback callback;

    PromptCancelListener(NeutralCallback _callback) {
        callback = _callback;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
