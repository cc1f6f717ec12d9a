/*
 * Holds a context, a settable text that starts as null, and a public enabled flag that starts
 * false.
 */
package com.ixtenix.feedback;

import android.content.Context;

/**
 * A short message shown to the user over the current screen.
 */
public class FeedbackMessage {

    final Context context;
    private String text;
    public boolean enabled;

    public FeedbackMessage(Context context) {
        this.context = context;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
