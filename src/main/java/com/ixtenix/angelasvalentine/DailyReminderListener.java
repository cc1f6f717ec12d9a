/*
 * Extends ProxyCallback for one dialog id and overrides only onPositive, which reaches the
 * preferences, the wardrobe's VCA controller and the event bus through the inherited proxy.
 */
package com.ixtenix.angelasvalentine;

import android.content.Context;

import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.gui.dialogs.ProxyCallback;
import com.ixtenix.talkingfriends.vca.GoldCoinsPack;

/**
 * Confirm handler for dialog -20, the daily reminder offer.
 */
final class DailyReminderListener extends ProxyCallback {

    DailyReminderListener(MainProxy mainProxy, int dialogId) {
        super(mainProxy, dialogId);
    }

    @Override
    public final void onPositive() {
        // The base confirm runs first, then the reminder is turned on, its pack rewarded and the
        // coin shop told (-10) that its row goes.
        super.onPositive();
        // commit() writes the flag synchronously, so it is stored before the pack is granted and
        // before event -10 goes out.
        proxy.getSharedPreferences(proxy.getPreferencesName(), Context.MODE_PRIVATE).edit()
                .putBoolean("dailyReminder", true).commit();
        proxy.getWardrobeView().getVcaController().grantPack(GoldCoinsPack.DAILY_REMINDER);
        proxy.getEventBus().postEvent(-10);
    }
}
