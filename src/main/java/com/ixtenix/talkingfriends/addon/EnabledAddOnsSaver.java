/*
 * Writes the given ids to the "prefs" preferences under "addOns.enabled" as one comma-joined
 * string, such as "a,b", the format setCatalog splits, with an empty list giving "". It runs on
 * the TaskExecutor, and commit writes synchronously on that thread.
 */
package com.ixtenix.talkingfriends.addon;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import org.springframework.util.StringUtils;

/**
 * Enabled add-ons saver.
 */
final class EnabledAddOnsSaver implements Runnable {
    final List enabledAddOns;
    final AddOnManager manager;

    EnabledAddOnsSaver(AddOnManager manager, List enabledAddOns) {
        this.manager = manager;
        this.enabledAddOns = enabledAddOns;
    }

    @Override
    public final void run() {
        SharedPreferences.Editor editor = manager.context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
        editor.putString("addOns.enabled", StringUtils.collectionToCommaDelimitedString(enabledAddOns));
        editor.commit();
    }
}
