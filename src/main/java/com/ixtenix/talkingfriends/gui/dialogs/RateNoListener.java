/*
 * Handles no on the rate dialog: it logs the refusal and calls onNegative. The display count is
 * left alone, so the dialog can be offered again after the interval until the cap is reached.
 */
package com.ixtenix.talkingfriends.gui.dialogs;

import android.content.DialogInterface;

import com.ixtenix.talkingfriends.Analytics;

final class RateNoListener implements DialogInterface.OnClickListener {
    final com.ixtenix.funnetworks.ui.DialogCallback callback;

    RateNoListener(com.ixtenix.funnetworks.ui.DialogCallback _callback) {
        callback = _callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Analytics.logEvent("RateAppOnAppStore", "userWillRate", "no");

        if (callback != null) {
            callback.onNegative();
        }
    }
}
