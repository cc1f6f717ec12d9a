/*
 * Handles a cancel of the promo video dialog by calling onCancel only. Unlike yes and no, it
 * records no answer, so the URL stays unmarked and the promo can be offered again.
 */
package com.ixtenix.talkingfriends.gui.dialogs;

import android.content.DialogInterface;

@SuppressWarnings("synthetic-access")
final class PromoCancelListener implements DialogInterface.OnCancelListener {
    final PromoVideoDialogs owner;
    final com.ixtenix.funnetworks.ui.DialogCallback callback;

    PromoCancelListener(PromoVideoDialogs _owner, com.ixtenix.funnetworks.ui.DialogCallback _callback) {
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
