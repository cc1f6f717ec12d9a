/*
 * Holds the activity that is showing now, set by attach and cleared by detach, and shows feedback
 * messages as short toasts on it. The activity is read under the lock, and the toast is then
 * posted to that activity's UI thread, so showFeedback may be called from any thread.
 */
package com.ixtenix.util;

import android.app.Activity;
import android.widget.Toast;

import com.ixtenix.feedback.FeedbackMessage;

/**
 * State shared by the screens: the activity whose screen is showing now, on which feedback
 * messages (such as a gold coin change) appear.
 */
public class SharedState {

    private Activity activity;

    public synchronized void attach(Activity activity) {
        this.activity = activity;
    }

    public synchronized void detach() {
        activity = null;
    }

    /**
     * Shows the message's text on the attached activity; with no activity attached or the
     * message not enabled, nothing is shown.
     */
    public void showFeedback(final FeedbackMessage message) {
        final Activity target;
        // Copying the field under the lock means a detach after the check cannot make it null; the
        // posted toast keeps using the copied activity.
        synchronized (this) {
            target = activity;
        }
        if (target == null || !message.enabled || message.getText() == null) {
            return;
        }
        target.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(target, message.getText(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
