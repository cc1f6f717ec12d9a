/*
 * Builds the promo video prompt from values in the prefs store and records the answer. A dialog is
 * returned only when a promoVideoUrl is stored, child mode is off, the network is available and
 * that URL is not yet marked in the promoVideo store; debug mode ignores the mark. Yes and no both
 * go through recordPromoAnswer, which logs the choice, opens the click URL on yes, and marks the
 * URL so later calls return null. A cancel marks nothing, and each show of the dialog queues an
 * impression request.
 */
package com.ixtenix.talkingfriends.gui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.talkingfriends.Analytics;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.util.AppUtils;
import com.ixtenix.funnetworks.util.ActionHandler;

public final class PromoVideoDialogs {

    /**
     * Package-visible so that the listener classes, such as PromoShowListener, can reach the
     * preferences through it.
     */
    final MainProxy proxy;

    public PromoVideoDialogs(MainProxy _proxy) {
        proxy = _proxy;
    }

    public final Dialog createPromoVideoDialog(com.ixtenix.funnetworks.ui.DialogCallback callback) {
        // Stays null whenever any condition fails, so callers must handle a null result.
        Dialog dialog = null;

        // load promo from preferences
        final SharedPreferences prefs = proxy.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        final String url = prefs.getString("promoVideoUrl", null);

        if (url != null) {
            // skip if child mode is active, network is unavailable or
            // promo was already displayed
            if (!proxy.getSharedPreferences(proxy.getPreferencesName(), Context.MODE_PRIVATE).getBoolean(
                    "childMode", false)
                    && AppUtils.isNetworkAvailable(proxy)) {
                // The promoVideo store is keyed by the URL itself, so a new promo URL is offered
                // again even after an older one was answered.
                final boolean isDisplayed = proxy.getSharedPreferences("promoVideo", Context.MODE_PRIVATE).getBoolean(
                        url, false);
                if (!isDisplayed || TalkingFriendsApplication.isDebugMode()) {
                    // and now create the dialog
                    final SharedPreferences prefs2 = proxy.getSharedPreferences("prefs", Context.MODE_PRIVATE);
                    final String url2 = prefs2.getString("promoVideoUrl", null);
                    if (url2 != null) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(proxy);
                        // A missing text gives an empty message rather than a failure.
                        builder.setMessage(prefs2.getString("promoVideoText", ""));
                        builder.setPositiveButton(proxy.getString(R.string.yes),
                                new PromoAcceptListener(this, callback));

                        builder.setNegativeButton(proxy.getString(R.string.no),
                                new PromoDeclineListener(this, callback));

                        builder.setOnCancelListener(new PromoCancelListener(this, callback));
                        dialog = builder.create();
                        // Each time this dialog is shown, PromoShowListener queues a GET to the
                        // stored impression URL.
                        dialog.setOnShowListener(new PromoShowListener(this));
                    }
                }
            }
        }

        return dialog;
    }

    /**
     * Called by the accept and decline listeners after the user taps a button, so the URL read
     * here may differ from the one the dialog was built with.
     */
    protected final void recordPromoAnswer(boolean yes) {
        final SharedPreferences prefs = proxy.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        final String url = prefs.getString("promoVideoUrl", null);
        // If promoVideoUrl was removed after the dialog was built, the answer is neither logged
        // nor marked.
        if (url != null) {
            if (yes) {
                Analytics.logEvent("PromoUrl", "accepted", "yes", "url",
                        prefs.getString("promoVideoUrl", ""));
                // Opens promoVideoClickUrl when it is stored and otherwise falls back to
                // promoVideoUrl itself.
                ActionHandler
                        .openUri(proxy,
                                Uri.parse(prefs.getString("promoVideoClickUrl",
                                        prefs.getString("promoVideoUrl", ""))));
            } else {
                Analytics.logEvent("PromoUrl", "accepted", "no");
            }
            final SharedPreferences prefs1 = proxy.getSharedPreferences("promoVideo", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = prefs1.edit();
            // Marks this URL as answered; outside debug mode, createPromoVideoDialog then returns
            // null for it.
            editor.putBoolean(url, true);
            editor.commit();
        }
    }

}
