/*
 * Handles yes on the promo video dialog. recordPromoAnswer(true) logs the choice, opens the promo
 * link and marks the URL as shown, and only then does onPositive run.
 */
package com.ixtenix.talkingfriends.gui.dialogs;

import android.content.DialogInterface;

@SuppressWarnings("synthetic-access")
final class PromoAcceptListener implements DialogInterface.OnClickListener {
    final PromoVideoDialogs owner;
    final com.ixtenix.funnetworks.ui.DialogCallback callback;

    PromoAcceptListener(PromoVideoDialogs _owner, com.ixtenix.funnetworks.ui.DialogCallback _callback) {
        owner = _owner;
        callback = _callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.recordPromoAnswer(true);
        if (callback != null) {
            callback.onPositive();
        }
    }
}
