package com.ixtenix.talkingfriends.gui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.ixtenix.funnetworks.util.TaskExecutor;

/**
 * On every show, queues a GET to promoVideoImpressionUrl on the TaskExecutor. With no such
 * URL, nothing is sent.
 */
final class PromoShowListener implements DialogInterface.OnShowListener {
    final PromoVideoDialogs promoDialogs;

    PromoShowListener(PromoVideoDialogs _promoDialogs) {
        promoDialogs = _promoDialogs;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        final SharedPreferences prefs = promoDialogs.proxy.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        final String url = prefs.getString("promoVideoImpressionUrl", null);
        if (url != null) {
            TaskExecutor.getInstance().execute(new ImpressionSendTask(this, url));
        }
    }
}
