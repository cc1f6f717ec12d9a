// Stand-in for Google's GCM client library: no push service; registration is recorded on this device only.
package com.google.android.gcm;

import android.content.Context;

import java.util.UUID;

public final class GCMRegistrar {

    private static final String PREFS = "com.google.android.gcm";

    public static void register(Context context, String... senderIds) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("regId", senderIds[0] + ":" + UUID.randomUUID()).commit();
    }

    public static void unregister(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("regId").commit();
    }

    /** The registration id, "" when not registered. */
    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("regId", "");
    }

    public static boolean isRegistered(Context context) {
        return getRegistrationId(context).length() > 0;
    }
}
