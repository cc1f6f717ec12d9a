/*
 * Handles yes on the rate dialog. It logs the acceptance, raises the stored display count to the
 * limit so RateDialogs stops offering the dialog, opens the store's rating URL and then calls
 * onPositive.
 */
package com.ixtenix.talkingfriends.gui.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.ixtenix.talkingfriends.Analytics;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

@SuppressWarnings("synthetic-access")
final class RateYesListener implements DialogInterface.OnClickListener {
    final SharedPreferences prefs;
    /**
     * The same cap RateDialogs used, 3 or 100 in debug mode, so the write blocks further offers in
     * either mode.
     */
    final int displayLimit;
    final Activity activity;
    final com.ixtenix.funnetworks.ui.DialogCallback callback;

    RateYesListener(SharedPreferences _prefs, int _displayLimit, Activity _activity,
            com.ixtenix.funnetworks.ui.DialogCallback _callback) {
        prefs = _prefs;
        displayLimit = _displayLimit;
        activity = _activity;
        callback = _callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Analytics.logEvent("RateAppOnAppStore", "userWillRate", "yes");
        // i want to rate this app!
        final SharedPreferences.Editor editor = prefs.edit();
        // set the count to the display limit so the dialog is not shown again
        editor.putInt("rateDialogDisplayedCount", displayLimit);
        // commit writes synchronously, so the cap is stored before the rating page is launched.
        editor.commit();

        // and send to rate uri
        final Uri uri = Uri.parse(TalkingFriendsApplication.getStoreInfo().getRateUrl());
        // A VIEW intent lets the system pick the app that opens the rating URL.
        final Intent intent = (new Intent("android.intent.action.VIEW")).setData(uri);
        activity.startActivity(intent);

        if (callback != null) {
            callback.onPositive();
        }
    }
}
