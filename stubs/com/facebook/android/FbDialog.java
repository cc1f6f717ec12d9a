// Stand-in for the Facebook Android SDK's FbDialog; its user answers it by choosing friends.
package com.facebook.android;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

public class FbDialog {

    private final Bundle parameters;
    private final Facebook.DialogListener listener;
    private boolean closed;

    public FbDialog(Bundle parameters, Facebook.DialogListener listener) {
        this.parameters = parameters;
        this.listener = listener;
    }

    /**
     * Sends the request to the chosen friends, leaving out those in "exclude_ids", and answers
     * with the request id and "to[n]" entries.
     */
    public final void choose(String... friendIds) {
        if (closed) {
            return;
        }
        closed = true;
        List<String> excluded = Arrays.asList(parameters.getString("exclude_ids", "").split(","));
        Bundle values = new Bundle();
        values.putString("request", Long.toString(System.currentTimeMillis()));
        int n = 0;
        for (String id : friendIds) {
            if (!excluded.contains(id)) {
                values.putString("to[" + n++ + "]", id);
            }
        }
        listener.onComplete(values);
    }

    /** Closes the dialog without an answer. */
    public final void dismiss() {
        closed = true;
    }
}
