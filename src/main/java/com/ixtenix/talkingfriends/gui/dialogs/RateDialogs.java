/*
 * Decides whether to offer rating the app and builds that dialog. It returns null when the rate
 * dialog is disabled, no store is available, there is no network, the display cap is reached or
 * too little time has passed since the last display. When a dialog is allowed, the display count
 * and time are written before it is built, so each returned dialog counts as shown even if it
 * never appears. A yes raises the count to the cap through RateYesListener, which stops later
 * offers.
 */
package com.ixtenix.talkingfriends.gui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.util.AppUtils;

public final class RateDialogs {

    public static Dialog createRateDialog(Activity activity,
            com.ixtenix.funnetworks.ui.DialogCallback callback) {
        Dialog result = null;

        if (TalkingFriendsApplication.isRateDialogDisabled()) {
            result = null;
        } else {
            if (!TalkingFriendsApplication.getStoreChecker().isStoreAvailable()) {
                result = null;
            } else {
                // if we have no Internet connection, return null
                if (!AppUtils.isNetworkAvailable(activity)) {
                    result = null;
                } else {
                    final SharedPreferences prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
                    final int rateDialogDisplayedCount = prefs.getInt("rateDialogDisplayedCount", 0);
                    final long lastRateDialogDisplayedTimestamp = prefs.getLong(
                            "rateDialogLastDisplayedTimestamp", 0);
                    final long now = System.currentTimeMillis();
                    final long rateDisplayDelta = now - lastRateDialogDisplayedTimestamp;
                    // The minimum gap is 60 s in debug mode, else 5 days = 432,000,000 ms; that
                    // int product is below 2^31, so it doesn't overflow.
                    final long maxDeltaMillis = TalkingFriendsApplication.isDebugMode() ? 60000 : 5 * 24 * 60 * 60 * 1000;
                    final int displayLimit = (TalkingFriendsApplication.isDebugMode() ? 100 : 3);

                    // Example in release mode: count 2, last shown 6 days ago; 2 < 3 and the gap
                    // exceeds 5 days, so a dialog is built and the count becomes 3, which blocks
                    // further offers. A never-shown dialog has time 0 and always passes the gap.
                    if ((rateDialogDisplayedCount < displayLimit) && (rateDisplayDelta >= maxDeltaMillis)) {
                        
                        final SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("rateDialogDisplayedCount", rateDialogDisplayedCount + 1);
                        editor.putLong("rateDialogLastDisplayedTimestamp", System.currentTimeMillis());
                        editor.commit();
                        
                        // but we agree to show it to the user
                        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(activity.getResources().getString(R.string.rate_title));
                        builder.setMessage(activity.getResources().getString(R.string.rate_message));
                        builder.setPositiveButton(activity.getResources().getString(
                                R.string.rate_yes), new RateYesListener(prefs, displayLimit,
                                activity, callback));

                        builder.setNegativeButton(activity.getResources().getString(
                                R.string.rate_no), new RateNoListener(callback));
                        // Back presses and outside taps can't close it, so the user has to pick
                        // yes or no.
                        builder.setCancelable(false);

                        builder.setOnCancelListener(new RateCancelListener(callback));
                        result = builder.create();
                    } else {
                        result = null;
                    }
                }
            }
        }

        return result;
    }
}
