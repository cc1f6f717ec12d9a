/*
 * Handles no on the promo video dialog. recordPromoAnswer(false) logs the refusal and marks the
 * promo URL as shown, and then onNegative runs if a callback was given.
 */
package com.ixtenix.talkingfriends.gui.dialogs;

import android.content.DialogInterface;

@SuppressWarnings("synthetic-access")
final class PromoDeclineListener implements DialogInterface.OnClickListener {
    final PromoVideoDialogs owner;
    final com.ixtenix.funnetworks.ui.DialogCallback callback;

    PromoDeclineListener(PromoVideoDialogs _owner, com.ixtenix.funnetworks.ui.DialogCallback _callback) {
        owner = _owner;
        callback = _callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.recordPromoAnswer(false);
        if (callback != null) {
            callback.onNegative();
        }
    }
}
