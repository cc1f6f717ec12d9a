/*
 * Formats an event name and its key/value pairs into one line of the Android log.
 */
package com.ixtenix.talkingfriends;

import android.util.Log;

/**
 * Records the app's analytics events locally, in the log; no analytics service is called.
 */
public final class Analytics {

    /**
     * Records an event with key/value pairs: logEvent(name, key, value[, key, value...]).
     */
    public static void logEvent(String event, String... keyValues) {
        StringBuilder sb = new StringBuilder(event);
        // Walks the pairs, dropping a trailing key that has no value. Example: ("share", "to",
        // "mail", "ok") logs "share to=mail".
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            sb.append(i == 0 ? " " : ", ").append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        Log.i("Analytics", sb.toString());
    }
}
