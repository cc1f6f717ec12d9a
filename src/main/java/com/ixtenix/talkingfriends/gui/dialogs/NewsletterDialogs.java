package com.ixtenix.talkingfriends.gui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.talkingfriends.Analytics;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.util.AppUtils;
import com.ixtenix.funnetworks.AdUrls;
import com.ixtenix.funnetworks.util.ActionHandler;

import org.springframework.util.Assert;

/**
 * Builds the newsletter subscribe prompt and records the answer. Automatic prompts are limited by
 * values stored under "newsletter".
 */
public class NewsletterDialogs {

    private static final String TAG = NewsletterDialogs.class.getName();
    private final MainProxy proxy;

    public NewsletterDialogs(MainProxy _proxy) {
        proxy = _proxy;
    }

    /**
     * Show newsletter subscribe dialog, if applicable.
     */
    public final Dialog createSubscribeDialogIfDue(String source,
            com.ixtenix.funnetworks.ui.DialogCallback callback) {
        // 48 hours: 48*60*60*1000 = 172,800,000 ms, which fits in int before widening to long.
        final long resetInterval = 48 * 60 * 60 * 1000;
        Assert.isTrue(resetInterval > 0);

        // if the user has no email, don't even bother
        final SharedPreferences prefs = proxy.getSharedPreferences("prefs", Context.MODE_PRIVATE);

        // do not show it if Child Mode is active
        if (proxy.getSharedPreferences(proxy.getPreferencesName(), Context.MODE_PRIVATE).getBoolean(
                "childMode", false)) {
            return null;
        }

        // Only the key's presence is checked, so a stored empty address still passes.
        if (!prefs.contains("subscriptionEmail")) {
            return null;
        }

        // has he already subscribed?
        if (prefs.getString("subscribed", "false").equals("true")) {
            return null;
        }

        // have we asked him already?
        final SharedPreferences prefs1 = proxy.getSharedPreferences("newsletter", Context.MODE_PRIVATE);
        final int nAsked = prefs1.getInt("nAsked", 0);
        // At most two automatic prompts. Only answers recorded with countAnswer true raise nAsked, and
        // cancels never do.
        if (nAsked >= 2) {
            return null;
        }

        // has it been 48 hours since the last prompt?
        final long now = System.currentTimeMillis();
        final long lastAsked = prefs1.getLong("lastAsked", 0);
        // A missing lastAsked reads as 0, so the first prompt is never held back.
        if (now - lastAsked < resetInterval) {
            return null;
        }

        // Passes true so the answer updates nAsked and lastAsked.
        return createSubscribeDialog(source, true, callback);
    }

    /**
     * Skips the count and interval checks and returns null only when no email is stored. The countAnswer
     * flag decides whether the answer is counted.
     */
    public final Dialog createSubscribeDialog(String source, boolean countAnswer,
            com.ixtenix.funnetworks.ui.DialogCallback callback) {
        // if the user has no email, don't even bother
        final SharedPreferences prefs = proxy.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        if (!prefs.contains("subscriptionEmail")) {
            return null;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(proxy);
        builder.setMessage(proxy.getString(R.string.subscribe_dialog));
        builder.setTitle(proxy.getString(R.string.subscribe_dialog_title));
        // Saved later as lastAsked, so the interval runs from when the dialog was built, not when
        // it was answered.
        final long now = System.currentTimeMillis();
        builder.setPositiveButton(proxy.getString(R.string.yes), new SubscribeYesListener(this, now,
                source, countAnswer, callback));

        builder.setNegativeButton(proxy.getString(R.string.no), new SubscribeNoListener(this, now,
                source, countAnswer, callback));

        builder.setOnCancelListener(new SubscribeCancelListener(this, callback));

        return builder.create();
    }

    protected final void recordSubscribeChoice(boolean subscribe, long timestamp, String source,
            boolean countAnswer) {
        if (subscribe) {
            // analytics
            final SharedPreferences prefs = proxy.getSharedPreferences("prefs", Context.MODE_PRIVATE);
            Analytics.logEvent(
                    "SubscribeToNewsletter",
                    "subscribeMenu",
                    "subscribe" + (source == null ? "" : (" " + source))
            );

            // extract data
            final String to = prefs.getString("subscriptionEmail", "");
            final String subject = proxy.getString(R.string.subscribe_title);
            // The link is subscribeUrl on the backend in use followed by the SHA-1 hex of
            // subscribeSalt plus the device id.
            final String body = String.format(proxy.getString(R.string.subscribe_body),
                    AdUrls.buildUrl(TalkingFriendsApplication.subscribeUrl)
                            + AppUtils.sha1Hex(TalkingFriendsApplication.subscribeSalt
                                    + AppUtils.getDeviceId(proxy)));
            // and send the subscribe email
            try {
                ActionHandler.sendEmail(proxy, to, subject, body);

            } catch (ActivityNotFoundException e) {
                // if there's no mail application installed, we can't send
                // the email
            }
        } else {
            // analytics -- user choose "no"
            Analytics.logEvent(
                    "SubscribeToNewsletter",
                    "subscribeMenu",
                    "no" + (source == null ? "" : (" " + source))
            );
        }

        // record any modifications
        if (countAnswer) {
            final SharedPreferences prefs1 = proxy.getSharedPreferences("newsletter", Context.MODE_PRIVATE);
            final int nAsked = prefs1.getInt("nAsked", 0);
            final SharedPreferences.Editor editor = prefs1.edit();
            editor.putInt("nAsked", nAsked + 1);
            editor.putLong("lastAsked", timestamp);
            editor.commit();
        }
    }

}
