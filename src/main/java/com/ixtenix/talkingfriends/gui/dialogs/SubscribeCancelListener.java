/*
 * Forwards a cancel of the newsletter prompt to onCancel only. recordSubscribeChoice is not
 * called, so a cancel neither logs analytics nor changes nAsked or lastAsked.
 */
package com.ixtenix.talkingfriends.gui.dialogs;

import android.content.DialogInterface;

@SuppressWarnings("synthetic-access")
final class SubscribeCancelListener implements DialogInterface.OnCancelListener {
    final NewsletterDialogs owner;
    final com.ixtenix.funnetworks.ui.DialogCallback callback;

    SubscribeCancelListener(NewsletterDialogs _owner, com.ixtenix.funnetworks.ui.DialogCallback _callback) {
        owner = _owner;
        callback = _callback;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
