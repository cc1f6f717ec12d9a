/*
 * Rate-limits a promo dialog. shouldShow refuses once this instance has recorded any answer, and
 * also within 36 hours of the answer time stored in the promoDialog preferences. Debug mode skips
 * both checks. recordAnswered updates both the in-memory count and the stored time.
 */
package com.ixtenix.talkingfriends.gui.dialogs;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

public final class PromoDialogGate {

    private final MainProxy proxy;
    /**
     * Counts answers in memory only, so it starts at zero for each new gate.
     */
    private int answerCount = 0;

    public PromoDialogGate(MainProxy _proxy) {
        proxy = _proxy;
    }

    public final boolean shouldShow() {
        if (TalkingFriendsApplication.isDebugMode()) {
            return true;
        }

        if (answerCount > 0) {
            return false;
        }

        final SharedPreferences prefs = proxy.getSharedPreferences("promoDialog", Context.MODE_PRIVATE);
        // Despite the key name, this holds a time in milliseconds. It is 0 when nothing has been
        // answered, which always passes the interval check.
        final long lastAnswered = prefs.getLong("nAnswered", 0);

        final long now = System.currentTimeMillis();
        // The interval is 36 h = 129,600,000 ms, which still fits in int arithmetic.
        if (now - lastAnswered < 36 * 60 * 60 * 1000) {
            return false;
        }
        return true;
    }

    public final void recordAnswered() {
        ++answerCount;

        final long now = System.currentTimeMillis();
        final SharedPreferences prefs = proxy.getSharedPreferences("promoDialog", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("nAnswered", now);
        editor.commit();
    }
}
